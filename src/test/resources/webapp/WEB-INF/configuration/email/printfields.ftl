'printf "%s|%s|%s|%s\n" "$@"' sh ${fromEmail!} '<#list toEmails as to>${to}<#sep>, </#list>' ${subject!} ${emailContent!}
