<%@ page contentType="text/xml; charset=EUC-KR" %><%= request.getAttribute("reDiv") %>
