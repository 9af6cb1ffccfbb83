<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/jef/html" prefix="html" %>
<%@ taglib uri="/jef/item" prefix="item" %>
<%@ taglib uri="/jef/paging" prefix="paging" %>
<%@ taglib uri="/jef/repeater" prefix="repeater" %>
<html>
<body>
<html:title>Students</html:title>
<p>context: <html:context id="contextPath"/></p>
<html:select id="student" type="DataSet" src="${rows}" name="student">
<html:option location="first" value="" text="(choose)"/>
<html:options valueid="cd" textid="nm" selectedvalue="${param.selected}" disabledvalue="S003"/>
</html:select>
<table>
<repeater:source id="row" type="DataSet" src="${rows}">
<repeater:first><tr><th>code</th><th>name</th><th>year</th></tr></repeater:first>
<tr><td><repeater:data id="cd" type="String"/></td><td><repeater:data id="nm" type="String" format="text"/></td><td><repeater:data id="year" type="int"/></td></tr>
<repeater:last><tr><td colspan="2">sum / avg</td><td><repeater:summary id="year" function="sum" type="int"/> / <repeater:summary id="year" function="avg" type="double" scale="-1"/></td></tr></repeater:last>
<repeater:nodata><tr><td>no students</td></tr></repeater:nodata>
</repeater:source>
</table>
<item:source id="firstRow" type="DataSet" src="${first}">
<p>first: <item:data name="firstRow" id="nm" type="String"/> (year <item:data name="firstRow" id="year" type="int"/>)</p>
<item:nodata><p>no first student</p></item:nodata>
</item:source>
<p>pages:
<paging:source id="pageNo" page="${page}" total="${total}" count="2">
<paging:prev>[prev]</paging:prev>
<paging:link><a href="demo.US00030.serv?strCommand=tags&amp;strTarget=top&amp;page=${pageNo}">${pageNo}</a></paging:link>
<paging:current><b>${pageNo}</b></paging:current>
<paging:next>[next]</paging:next>
</paging:source>
</p>
<html:display visible="${empty rows}" alt="${total} students">(no students)</html:display>
<html:button href="demo.US00030.serv?strCommand=list&amp;strTarget=top">List</html:button>
<html:button href="x" disabled="true">Save</html:button>
</body>
</html>
