<%@ page contentType="text/html; charset=EUC-KR" %>
<html>
<body>
<h1>Error</h1>
<p>strScreenKey: <%= request.getAttribute("strScreenKey") %></p>
<p>strMessageKey: <%= request.getAttribute("strMessageKey") %></p>
<p>strMessage: <%= request.getAttribute("strMessage") %></p>
<p>strScreen: <%= request.getAttribute("strScreen") %></p>
</body>
</html>
