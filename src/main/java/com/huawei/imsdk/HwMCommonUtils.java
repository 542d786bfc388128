/*
 * Static helpers for an IM client: copying certificate assets into a directory, small path and
 * file helpers, building outgoing message IDs, turning the device's networks into an int code,
 * resolving host names to IP strings, and reading text from files and streams. Entity decoding
 * feeds message-body extraction, since transChatInfoContentToNormalString decodes XML entities
 * first and then cuts out the content element and its CDATA section. Every field is a static final
 * constant, so the helpers share no mutable state and need no call order.
 */
package com.huawei.imsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.imsdk.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HwMCommonUtils {
    public static final String TAG = "CommonUtils";

    /**
     * Network codes returned by getNetWorkState and getDeviceConnectState; getDeviceConnectState
     * only yields NONE, MOBILE, WIFI or APN, and no method here returns the combined codes.
     */
    public static final int NETWORK_NONE = 0;

    public static final int NETWORK_MOBILE = 1;

    public static final int NETWORK_WIFI = 2;

    public static final int NETWORK_WIFI_MOBILE = 3;

    public static final int NETWORK_APN = 4;

    public static final int NETWORK_WIFI_APN = 5;

    public static final int NETWORK_MOBILE_APN = 6;

    public static final int NETWORK_WIFI_ALL = 7;

    /**
     * The five named entities that fromXmlAttributeValue turns back into characters.
     */
    public static final String LT_ENTITY = "&lt;";

    public static final String AMP_ENTITY = "&amp;";

    public static final String GT_ENTITY = "&gt;";

    public static final String APOS_ENTITY = "&apos;";

    public static final String QUOT_ENTITY = "&quot;";

    /**
     * DOTALL lets the CDATA body span lines, and CASE_INSENSITIVE also accepts "<![cdata[". The
     * greedy group backtracks to the last "]]>", so "a<![CDATA[x]]>y]]>b" gives "x]]>y".
     */
    public static final Pattern PATTERN_CONTENT = Pattern.compile(".*?<!\\[CDATA\\[(.*)\\]\\]>.*",
        Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Copies each asset under "cert" whose name ends in ".0" into targetCertPath. A file that
     * already exists is never overwritten, so a changed asset is not recopied. A null context only
     * logs and returns.
     */
    public static void copyAssetsCertFile(Context context, String targetCertPath) {
        if (context == null) {
            Logger.error(TAG, " copyAssetsCertFile context is null ");
            return;
        }
        InputStream in = null;
        FileOutputStream fileoutsteam = null;
        String[] certFiles = null;
        try {
            // If listing the assets throws, certFiles stays null and the method returns at the
            // check below without copying anything.
            certFiles = context.getAssets().list("cert");
            File targetDir = new File(targetCertPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
        } catch (Exception e) {
            Objects.requireNonNull(e.getMessage());
        }

        if (certFiles == null) {
            return;
        }
        for (String certFileName : certFiles) {
            if (certFileName.endsWith(".0")) {
                Logger.info(TAG, "certFileName==== " + certFileName);
                File certFile = new File(targetCertPath + "/" + certFileName);
                if (!certFile.exists()) {
                    try {
                        if (!certFile.exists()) {
                            certFile.createNewFile();
                        }
                        in = context.getAssets().open("cert/" + certFileName);
                        fileoutsteam = new FileOutputStream(certFile);
                        // Copies in 100 KB chunks until read returns -1.
                        byte[] buffer = new byte[1024 * 100];
                        int byteCount;
                        while ((byteCount = in.read(buffer)) != -1) {
                            fileoutsteam.write(buffer, 0, byteCount);
                        }
                        fileoutsteam.flush();
                    } catch (Exception e) {
                        // Removes the partly written file so the next call sees it as missing and
                        // copies it again.
                        certFile.delete();
                        Objects.requireNonNull(e.getMessage());
                    } finally {
                        // Both streams are closed after each file, whether the copy worked or
                        // failed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Objects.requireNonNull(e.getMessage());
                            }
                        }
                        if (fileoutsteam != null) {
                            try {
                                fileoutsteam.close();
                            } catch (IOException e) {
                                Objects.requireNonNull(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns the canonical path of the app's files directory, or null when resolving it throws
     * IOException.
     */
    public static String getFileDirPath(Context appContext) {
        try {
            String dir = appContext.getFilesDir()
                .getCanonicalPath();
            return dir;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Cuts at the last '/': "/data/a/b.txt" gives "/data/a", "/x" gives "", and a path with no '/'
     * gives null.
     */
    public static String getFileDirectory(String filePath) {
        int position = filePath.lastIndexOf("/");
        return position != -1 ? filePath.substring(0, position) : null;
    }

    /**
     * Returns without creating anything when the directory part is null or empty, as with
     * "name.txt" or "/x". mkdir creates only one level, so if a higher directory is missing,
     * createNewFile throws and the method returns silently.
     */
    public static void createFile(String path) {
        String directory = getFileDirectory(path);
        if (TextUtils.isEmpty(directory))
            return;
        File parentDirectory = new File(directory);
        if (!parentDirectory.exists()) {
            parentDirectory.mkdir();
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Returns the name between the last '/' and the last '.', e.g. "/a/b.txt" gives "b". The last
     * '.' must come after the last '/', otherwise substring throws; null comes back if either
     * character is missing.
     */
    public String getFileName(String path) {
        int start = path.lastIndexOf("/");
        int end = path.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return path.substring(start + 1, end);
        }
        return null;
    }

    /**
     * Builds "<account>-<epoch seconds>-<six digits>". nextInt(999999) gives 0 to 999998,
     * zero-padded, so 42 becomes "000042". On API 26 and later it tries the strong SecureRandom
     * and keeps the default one if none is available.
     */
    public static String generateSendMessageId(String userAccount) {
        long timeslong = System.currentTimeMillis() / 1000;
        String times = String.valueOf(timeslong);
        SecureRandom random = new SecureRandom();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                random = SecureRandom.getInstanceStrong();
            } catch (NoSuchAlgorithmException e) {
                Logger.error(" NoSuchAlgorithmException use default");
            }
        }
        int randomNumber = random.nextInt(999999);
        return userAccount + "-" + times + "-" + String.format(Locale.ENGLISH, "%06d", randomNumber);
    }

    /**
     * Any exception during detection is reported as NETWORK_WIFI, so callers treat a failed check
     * as connected over Wi-Fi.
     */
    public static int getNetWorkState(Context context) {
        int state = 0;
        try {
            state = getDeviceConnectState(context);
        } catch (Exception e) {
            String errorMessage = "getDeviceConnectState failed:" + e.toString();
            state = HwMCommonUtils.NETWORK_WIFI;
        }
        Logger.info(TAG, "getNetWorkState#" + state);
        return state;
    }

    /**
     * State starts at NETWORK_WIFI, so a device that reports no networks gives WIFI, not NONE.
     * Each network overwrites state, so the last one in getAllNetworks order decides, e.g. [wifi,
     * mobile] gives MOBILE.
     */
    public static int getDeviceConnectState(Context context) {
        int state = HwMCommonUtils.NETWORK_WIFI;
        ConnectivityManager connManager = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connManager == null) {
            return HwMCommonUtils.NETWORK_NONE;
        }
        Network[] networks = connManager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = connManager.getNetworkInfo(network);
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    state = HwMCommonUtils.NETWORK_MOBILE;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    state = HwMCommonUtils.NETWORK_WIFI;
                } else if (networkInfo.getType() >= ConnectivityManager.TYPE_MOBILE_MMS) {
                    state = HwMCommonUtils.NETWORK_APN;
                }
            }
        }
        return state;
    }

    /**
     * Resolves through InetAddress and returns each address as a text string. When resolution
     * throws, the result is a one-element array holding the domain itself, so callers still get a
     * host to connect to.
     */
    public static String[] parserIPAddress(String domain) {
        InetAddress[] addressList = null;
        try {
            addressList = InetAddress.getAllByName(domain);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        if (addressList == null) {
            Logger.error(TAG, "--parserIPAddress failure");
            return new String[] {domain};
        }
        String[] ips = new String[addressList.length];
        for (int i = 0; i < addressList.length; i++) {
            ips[i] = addressList[i].getHostAddress();
        }

        return ips;
    }

    /**
     * 将字符串中的XML实体还原为对应的特殊字符
     *
     * @param input 输入字符串
     * @return 还原后的字符串
     */
    public static String fromXmlAttributeValue(String input) {
        // Only these five named entities are decoded; numeric references such as "&#60;" are left
        // as they are. Null input throws.
        return input.replace(QUOT_ENTITY, "\"")
            .replace(LT_ENTITY, "<")
            .replace(APOS_ENTITY, "'")
            .replace(GT_ENTITY, ">")
            .replace(AMP_ENTITY, "&");
    }

    /**
     * 获取消息体，从content标签读取消息体
     *
     * @param chatInfo 输入字符串
     * @return 返回转义后的消息体
     */
    public static String transChatInfoContentToNormalString(String chatInfo) {
        // Decoding comes first so escaped tags like "&lt;content&gt;" are found.
        // "<msg><content><![CDATA[hi]]></content></msg>" gives "hi". Without a CDATA block, the
        // raw text between the tags is returned. Without "</content>", the whole decoded string is
        // returned.
        chatInfo = fromXmlAttributeValue(chatInfo);
        if(chatInfo.contains("<content>")){
            int startIndex = chatInfo.indexOf("<content>");
            // lastIndexOf keeps an inner "</content>" inside the result. If "</content>" comes
            // before "<content>", the end index is smaller than the start and substring throws.
            int endIndex = chatInfo.lastIndexOf("</content>");
            if (startIndex >= 0 && endIndex >= 0) {
                String content = chatInfo.substring(startIndex+"<content>".length(), endIndex);
                Matcher matcher = PATTERN_CONTENT.matcher(content);
                // matches() must cover the whole content, and the pattern's ".*" ends let text sit
                // before and after the CDATA block.
                if (matcher.matches()) {
                    // 如果匹配成功，返回捕获的组（即提取的内容）
                    chatInfo = matcher.group(1);
                } else {
                    chatInfo = content;
                }
            }
        }
            // With no "<content>" tag, the entity-decoded input is returned whole.
            return chatInfo;

    }

    /**
     * Reads the file as UTF-8 lines, appending "\n" after each one, so "\r\n" endings become "\n"
     * and a last line gets a newline. A directory or a missing file gives "", and a read error
     * returns the lines read so far.
     */
    public static String ReadPmlFile(String pmlFilePath) {
        File fileReading = new File(pmlFilePath);
        StringBuilder buffer = new StringBuilder();

        if(fileReading.isDirectory()){
            return buffer.toString();
        }
        try (InputStream fis = new FileInputStream(fileReading)) {
            InputStreamReader inputReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
            BufferedReader breader = new BufferedReader(inputReader);
            String line;
            while ((line = breader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            fis.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            Objects.requireNonNull(e.getMessage());
        }
        return buffer.toString();
    }

    /**
     * Uses the same line handling as ReadPmlFile: a null stream gives "", and an IOException
     * returns the text read so far. The stream is not closed here, so the caller still owns it.
     */
    public static String getStringFromInputStream(InputStream input) {
        if (input == null)
            return "";

        InputStreamReader inputReader = new InputStreamReader(input, StandardCharsets.UTF_8);
        BufferedReader breader = new BufferedReader(inputReader);
        StringBuilder buffer = new StringBuilder("");
        String str;
        try {
            while ((str = breader.readLine()) != null) {
                buffer.append(str).append("\n");
            }
        } catch (IOException e) {
            String errorMsg = "IOException " + e.toString();
        }
        return buffer.toString();
    }
}
