'printf "%s\n" "$4" | mailx -r "$1" -s "$3" "$2" && echo "Mail handed to mailx"' sh ${fromEmail!} '<#list toEmails as to>${to}<#sep>, </#list>' ${subject!} ${emailContent!}
