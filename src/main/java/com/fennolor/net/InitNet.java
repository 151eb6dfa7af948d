/*
 * Downloads from URLs over HttpURLConnection in two ways. downStringFile reads a text resource
 * line by line into one string, decoding it through getBufferedReader, which picks a charset from
 * a byte-order mark. downFile streams a binary resource from getInputStreamFromUrl into
 * write2SDFromInput, which saves it under AppPath on external storage. The url field is scratch
 * state that each download overwrites. After a successful downFile, getFileaddress returns the
 * absolute path of the saved file.
 */
package com.fennolor.net;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InitNet {

    /**
     * Last URL opened. downStringFile and getInputStreamFromUrl both overwrite it, and
     * downStringFile sets it back to null in its finally block.
     */
    private URL url;

    // 文件路径
    private String fileaddress;

    /**
     *
     * 获取string网络文件
     *
     * @param urlPath 文件地址
     * @return 文件内容
     */
    public String downStringFile(String urlPath) {
        // Lines are appended without their line breaks, so a body of three lines "a", "b", "c"
        // comes back as "abc". On any failure the text read so far is returned, which may be the
        // empty string.
        StringBuffer jsonStr = new StringBuffer();
        HttpURLConnection con = null;
        BufferedReader breader = null;
        try {
            url = new URL(urlPath);
            con = (HttpURLConnection) url.openConnection();
            InputStream inr = con.getInputStream();
            breader = getBufferedReader(inr);
            String s;
            while ((s = breader.readLine()) != null) {
                jsonStr.append(s);
            }
        } catch (Exception ex) {
            // Errors are printed, not thrown, so a caller sees a failed download the same way as a
            // short or empty body.
            System.out.println("downStringFile err " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            try {
                // This runs whether or not the read succeeded, so url never keeps this call's
                // address afterwards.
                url = null;
                breader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return jsonStr.toString();
    }


    // 根据BOM选择编码，无BOM时使用GBK
    public BufferedReader getBufferedReader(InputStream input) throws IOException {
        BufferedReader reader = null;
        if (input != null) {
            BufferedInputStream binput = new BufferedInputStream(input);
            // mark(4) lets reset() undo the three-byte peek below, so the bytes stay in the stream
            // and only a recognised UTF-8 mark is consumed, by skip(3).
            binput.mark(4);
            byte[] first3bytes = new byte[3];
            // A stream shorter than three bytes leaves the unread slots at zero, and zero matches
            // no mark, so such input falls through to the GBK branch.
            binput.read(first3bytes);
            binput.reset();
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                    && first3bytes[2] == (byte) 0xBF) {
                // The UTF-8 mark is skipped explicitly because Java's UTF-8 decoder would
                // otherwise pass it through as a U+FEFF character at the start of the first line.
                binput.skip(3);
                reader = new BufferedReader(new InputStreamReader(binput,
                        "utf-8"));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFE) {
                // For FF FE the mark is left in the stream, because Java's "unicode" (UTF-16)
                // decoder reads it to choose the byte order.
                reader = new BufferedReader(new InputStreamReader(binput,
                        "unicode"));
            } else if (first3bytes[0] == (byte) 0xFE
                    && first3bytes[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(binput,
                        "utf-16be"));
            } else if (first3bytes[0] == (byte) 0xFF
                    && first3bytes[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(binput,
                        "utf-16le"));
            } else {
                // Input with no recognised mark is decoded as GBK.
                reader = new BufferedReader(new InputStreamReader(binput,
                        "GBK"));
            }
        }
        // The reader is null when input is null.
        return reader;
    }

    /**
     * Root folder for downloads on external storage, computed once when the class loads. Callers
     * build paths as AppPath plus a separator plus a name.
     */
    public static String AppPath = Environment.getExternalStorageDirectory().toString() + "/PC-60NW/";

    /**
     * 保存到sd卡中 下载文件
     *
     * @param filePath 文件地址
     * @param fileName 文件名
     * @return 成功返回0，失败返回-1
     */
    public int downFile(String filePath, String fileName) {
        InputStream ir = null;
        int intRet = -1;
        try {
            // An existing file with the same name is deleted first, because write2SDFromInput
            // refuses to overwrite and returns null when the target already exists.
            File tf = new File(AppPath + "/" + fileName);
            if (tf.exists()) {
                tf.delete();
            }
            // An exception while opening the connection skips to the catch block, and the method
            // returns -1.
            ir = getInputStreamFromUrl(filePath);
            File ff = write2SDFromInput(fileName, ir);//创建文件
            if (ff == null) {
                return intRet;
            }
            // fileaddress is set only on success, so after a failure getFileaddress still returns
            // the previous path, or null.
            fileaddress = ff.getAbsolutePath();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                ir.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return intRet;
    }

    public String getFileaddress() {
        return fileaddress;
    }


    /**
     * 将一个InputStream里面的数据写入到SD卡中
     */
    public File write2SDFromInput(String path, InputStream input) {
        // Copies input to AppPath/path in 1024-byte chunks until read returns -1, then returns the
        // new File. It returns null if the file already exists or any exception occurs. The input
        // stream is not closed here; downFile closes it.
        File file = null;
        OutputStream output = null;
        try {
            file = new File(AppPath + File.separator + path);
            if (file.exists()) {
                return null;
            }
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that was partly written stays on disk, but null is returned, so downFile
            // reports -1.
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * 从网络中获取字节流
     *
     * @param urlPath 文件地址
     * @return 输入流
     * @throws MalformedURLException
     * @throws IOException
     */
    public InputStream getInputStreamFromUrl(String urlPath) throws MalformedURLException, IOException {

        // getInputStream performs the request. The connection is not disconnected here, so closing
        // the returned stream is left to the caller.
        url = new URL(urlPath);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        InputStream input = urlConn.getInputStream();
        return input;
    }
}
