/*
 * Turns a Word file into a standalone HTML page on disk. getHtmlFilePath picks the output folder,
 * then uses the extension to choose POI's HWPF converter for doc or a walk over XWPF body elements
 * for docx. Pictures are saved as files in the same folder and referenced by bare file name, so
 * the page shows them only when loaded from there. The static helpers format a file's size and
 * time for the document list.
 */
package com.galmedex.myxprint.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.galmedex.label.utils.FileUtil;
import com.galmedex.label.utils.TimeUtils;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * 将Word文档(doc/docx)解析成本地HTML文件，供WebView显示和打印
 * The HTML and the document's pictures go to the external "html" folder, one folder per document.
 */
public class WordParseManager {
    private static final String TAG = WordParseManager.class.getSimpleName();
    private final Context context;
    private final String filePath;

    public WordParseManager(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * Converts the document and returns the HTML file's path, or null when it cannot be read.
     */
    public String getHtmlFilePath() {
        // The output folder is named after the file name without extension. Two documents with the
        // same name from different places therefore share a folder, and the later run overwrites
        // the earlier files.
        String name = FileUtils.getFileNameNoExtension(filePath);
        File dir = new File(context.getExternalFilesDir("html"), name);
        FileUtils.createOrExistsDir(dir);
        File htmlFile = new File(dir, name + ".html");
        try (FileInputStream in = new FileInputStream(filePath)) {
            // Only a docx extension, in any case, selects XWPF. Every other extension goes to
            // HWPF, and content that is not a doc file then throws and yields null.
            if ("docx".equalsIgnoreCase(FileUtils.getFileExtension(filePath))) {
                docxToHtml(new XWPFDocument(in), dir, htmlFile);
            } else {
                docToHtml(new HWPFDocument(in), dir, htmlFile);
            }
            return htmlFile.getPath();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * doc: POI's own converter, with each picture saved beside the HTML under its suggested name.
     */
    private void docToHtml(HWPFDocument document, File dir, File htmlFile) throws Exception {
        WordToHtmlConverter converter = new WordToHtmlConverter(
                DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
        // The returned name becomes the picture's src. It is returned even when writing fails,
        // leaving a link to a missing file.
        converter.setPicturesManager((content, pictureType, suggestedName, widthInches, heightInches) -> {
            try {
                Files.write(new File(dir, suggestedName).toPath(), content);
            } catch (IOException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return suggestedName;
        });
        converter.processDocument(document);
        // The converter builds a DOM, which an identity Transformer with method html writes out as
        // UTF-8 HTML text.
        Transformer serializer = TransformerFactory.newInstance().newTransformer();
        serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        serializer.setOutputProperty(OutputKeys.METHOD, "html");
        serializer.transform(new DOMSource(converter.getDocument()), new StreamResult(htmlFile));
    }

    /**
     * docx: paragraphs, tables and pictures in document order.
     */
    private void docxToHtml(XWPFDocument document, File dir, File htmlFile) throws IOException {
        // The fixed head sets UTF-8, scales the page to the device width, keeps pictures inside it
        // and draws a 1 px border around every table cell.
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%}table{border-collapse:collapse}td{border:1px solid #000;padding:2px}</style>"
                + "</head><body>");
        appendBody(document.getBodyElements(), dir, html);
        html.append("</body></html>");
        Files.write(htmlFile.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Walks body elements in order. Table cells hold body elements themselves, so the call
     * recurses and nested tables come out nested. Elements that are neither paragraphs nor tables
     * add nothing.
     */
    private void appendBody(List<IBodyElement> elements, File dir, StringBuilder html) throws IOException {
        for (IBodyElement element : elements) {
            if (element instanceof XWPFParagraph) {
                appendParagraph((XWPFParagraph) element, dir, html);
            } else if (element instanceof XWPFTable) {
                html.append("<table>");
                for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                    html.append("<tr>");
                    for (XWPFTableCell cell : row.getTableCells()) {
                        html.append("<td>");
                        appendBody(cell.getBodyElements(), dir, html);
                        html.append("</td>");
                    }
                    html.append("</tr>");
                }
                html.append("</table>");
            }
        }
    }

    private void appendParagraph(XWPFParagraph paragraph, File dir, StringBuilder html) throws IOException {
        html.append("<p>");
        // Marks where the paragraph's content begins, so an empty paragraph can be told apart
        // after the loop; runs with empty text leave it unchanged.
        int start = html.length();
        for (XWPFRun run : paragraph.getRuns()) {
            for (XWPFPicture picture : run.getEmbeddedPictures()) {
                XWPFPictureData data = picture.getPictureData();
                if (data != null) {
                    // Each picture is written under its package file name every time it appears,
                    // so a repeated picture overwrites the same file.
                    Files.write(new File(dir, data.getFileName()).toPath(), data.getData());
                    html.append("<img src=\"").append(TextUtils.htmlEncode(data.getFileName())).append("\">");
                }
            }
            // Text is escaped first so the later <br> and &emsp; stay markup: a<b, a tab, then c
            // becomes a&lt;b&emsp;c.
            html.append(TextUtils.htmlEncode(run.text()).replace("\n", "<br>").replace("\t", "&emsp;"));
        }
        // 空段落保留一行
        if (html.length() == start) {
            html.append("<br>");
        }
        html.append("</p>");
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * Both helpers just forward: the size in bytes comes from the File, and the text from
     * FileUtil.formetFileSize.
     */
    public static String formatFileSize(long size) {
        return FileUtil.formetFileSize(size);
    }

    /**
     * The form Word.compareTo relies on: its text order is its time order.
     */
    public static String getLastModifiedTime(long time) {
        return TimeUtils.stampToDate(time);
    }
}
