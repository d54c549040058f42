/*
 * Writes a string to a file as UTF-8, creating any missing parent folders first, and reports the
 * outcome as true or false instead of throwing.
 */
package com.selvatro.skcap.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileIOUtil {

    /**
     * 将字符串写入文件, 目录不存在时先创建
     *
     * @param append true: 追加到文件末尾
     * @return true: 写入成功
     */
    public static boolean writeFileFromString(String filePath, String content, boolean append) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        // Gives up only when the parent is absent and mkdirs fails; a bare file name has no
        // parent, so this check is skipped.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // With append false an existing file is truncated; try-with-resources closes the writer
        // whether the write succeeds or throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
