/*
 * Stands in for the cloud document conversion server that WordPageViewerActivity uploads to
 * (https://docconvert.example/libreoffice/transfer/image): a small HTTP server on 127.0.0.1.
 * POST /libreoffice/transfer/image takes a multipart upload (part "file"), converts the document to
 * PDF with LibreOffice (headless `soffice`), renders each page to <name>_<page>.png with Apache
 * PDFBox, zips the pages and answers {"code":200,"data":{"viewFilePath":"<url of the zip>"}}; GET
 * /files/<zip> serves the zip (FileServer's file handling). The app reaches it through the system
 * property myxprint.convert.url.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ConvertServer extends FileServer {
    public static final String UPLOAD_PATH = "/libreoffice/transfer/image";
    private static final float DPI = 100;
    private final File workDir;
    private int count;

    public ConvertServer(File workDir) {
        super(workDir);
        this.workDir = workDir;
    }

    @Override
    void addContexts(HttpServer server) {
        server.createContext(UPLOAD_PATH, this::convert);
        server.createContext("/files/", this::handle);
    }

    private void convert(HttpExchange exchange) throws IOException {
        try {
            File job = new File(workDir, "job" + (++count));
            File upload = saveUpload(exchange, job);
            String name = upload.getName().contains(".")
                    ? upload.getName().substring(0, upload.getName().lastIndexOf('.')) : upload.getName();
            File pdf = new File(job, name + ".pdf");
            if (!toPdf(upload, job, pdf)) {
                reply(exchange, "{\"code\":500,\"msg\":\"conversion failed\"}");
                return;
            }
            File zip = new File(job, name + ".zip");
            zipPages(pdf, name, zip);
            String link = url() + "/files/" + job.getName() + "/" + URLEncoder.encode(zip.getName(), "UTF-8").replace("+", "%20");
            reply(exchange, "{\"code\":200,\"data\":{\"viewFilePath\":\"" + link + "\"}}");
        } finally {
            exchange.close();
        }
    }

    /**
     * Keeps the part named "file" under its file name (bare name only) in the job folder.
     */
    private File saveUpload(HttpExchange exchange, File job) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatcher.find()) {
            return null;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + boundaryMatcher.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int partStart = indexOf(body, boundary, 0);
        while (partStart >= 0) {
            int headersStart = partStart + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find() && "file".equals(name.group(1)) && fileName.find()) {
                File file = new File(job, new File(fileName.group(1)).getName());
                job.mkdirs();
                // The part's data ends with CRLF before the next boundary.
                Files.write(file.toPath(), java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return file;
            }
            partStart = next;
        }
        return null;
    }

    private boolean toPdf(File document, File job, File pdf) throws IOException {
        ProcessBuilder builder = new ProcessBuilder("soffice",
                "-env:UserInstallation=" + new File(workDir, "profile").toURI(),
                "--headless", "--convert-to", "pdf", "--outdir", job.getPath(), document.getPath());
        builder.redirectErrorStream(true);
        builder.redirectOutput(new File(job, "soffice.log"));
        try {
            Process process = builder.start();
            if (!process.waitFor(120, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return pdf.isFile();
    }

    private void zipPages(File pdf, String name, File zip) throws IOException {
        try (PDDocument document = Loader.loadPDF(pdf);
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                out.putNextEntry(new ZipEntry(name + "_" + i + ".png"));
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, DPI), "png", png);
                png.writeTo(out);
                out.closeEntry();
            }
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
