/*
 * Turns a comma-separated UTF-8 text file into the serial's list of texts, and resets the
 * inherited position to the first entry. A header cell equal to columnName, after trimming,
 * selects that column from every later row. Otherwise every non-empty line is taken whole, the
 * header line included.
 */
package com.galmedex.label.factory;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件序列号：内容逐行取自一个文本表格文件（逗号分隔，第一行为列名）。
 * 选了列名时取该列，没有选（columnName 为 "无"）时取整行。
 */
public class FileChangeSerializeFactory extends SerializeBase {

    public FileChangeSerializeFactory() {
        setType(SerializeType.FILE_CHANGE);
    }

    /**
     * @param objects [0] 文件（File 或路径）
     */
    @Override
    public void chang(Object... objects) throws IOException {
        File file = objects[0] instanceof File ? (File) objects[0] : new File(String.valueOf(objects[0]));
        List<String> lines = FileUtils.readLines(file, "UTF-8");
        List<String> list = new ArrayList<>();
        int column = -1;
        if (!lines.isEmpty()) {
            String[] header = lines.get(0).split(",", -1);
            for (int i = 0; i < header.length; i++) {
                // There is no break, so when names repeat, the last matching column wins.
                if (header[i].trim().equals(columnName)) column = i;
            }
        }
        for (int i = column >= 0 ? 1 : 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (column >= 0) {
                String[] cells = line.split(",", -1);
                // A short row gives an empty text: with header "name,code" and row "A", the code
                // column yields "".
                list.add(column < cells.length ? cells[column].trim() : "");
            } else if (line.length() > 0) {
                list.add(line);
            }
        }
        currentPosition = 0;
        currentText = list.isEmpty() ? null : list.get(0);
        setTexts(list);
    }
}
