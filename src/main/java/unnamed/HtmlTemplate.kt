/*
 * Holds fixed HTML wrapper strings: concatenating htmlHeader, body markup and htmlFooter gives a
 * complete document whose text uses the embedded stylesheet for paragraphs, headings, sub and
 * superscripts, bold, underline, links and lists.
 */
package unnamed

class HtmlTemplate {
    /**
     * Opens html and head, defines the stylesheet, then opens body, so content appended after it
     * is styled by these rules.
     */
    val htmlHeader = """<html>
<head>
<style>
@font-face {
    font-family: Inter;
}

body {
    font-family: Inter;
    font-size: 12px;
    font-weight: normal;
}
p {
    font-family: Inter;
    font-size: 13px;
    font-weight: normal;
}
h1 {  
    font-family: Inter;
    font-size: 24px;
    font-weight: normal;
}
h2 {  
    font-family: Inter;
    font-size: 16px;
    font-weight: normal;
}
h3 {  
    font-family: Inter;
    font-size: 14px;
    font-weight: 600;
}
h4 { 
    font-family: Inter;
    font-size: 12px;
    font-weight: 600;
}
h5 {  
    font-family: Inter;
    font-size: 12px;
    font-weight: normal;
    font-color: #50597b;
}

subscript, sub {
    font-size: 60%;
}
superscript, sup, super {
    font-size: 60%;
}
strong {
    font-family: Inter;
    font-weight: bold;
}
u {
    font-family: Inter;
    font-weight: normal;
}
b {
    font-family: Inter;
    font-weight: bold;
}
a:link, a:visited {
    color: #1976D2;
    visited: yellow;
    background-color: clear;
}
ol {
    padding: 0px;
    padding-left: 0px;
}
ul {
    padding: 0px;
    padding-left: 0px;
}
li {
    padding: 0px;
    padding-left: 0px;
}
</style>
</head>
<body>"""
    /**
     * Closes the body and html elements that htmlHeader left open.
     */
    val htmlFooter = "</body>\n</html>"
}
