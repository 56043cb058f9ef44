<#-- The HTML output of a CAT script (HtmlOutputHandler): the model is the "outputJSon" object the
     script returned with target "HTML"; each of its entries is shown as a row, a "title" entry
     heads the page. -->
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><#if has("title")>${optString("title")?html}<#else>CAT output</#if></title>
</head>
<body>
<#if has("title")><h2>${optString("title")?html}</h2></#if>
<table border="1">
<#list keySet()?sort as key>
<#if key != "title">
<tr><th>${key?html}</th><td>${optString(key)?html}</td></tr>
</#if>
</#list>
</table>
</body>
</html>
