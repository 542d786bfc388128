/*
 * Supplies one shared okhttp Dns implementation whose lookup delegates straight to the system
 * resolver. It also keeps a domain-to-IPv4 table filled by addHost, which stores both the dotted
 * string and a parsed four-byte form. The lookup shown reads neither map, and the ResolveCallback
 * given to setListener is only stored here.
 */
package http.sender;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

import org.jetbrains.annotations.NotNull;

/**
 * 通过dns解析IP地址
 */
public class DnsResolver implements Dns {
    public static final String TAG = "f";

    public Map<String, String> hosts = new HashMap<>();
    public ResolveCallback listener;
    public Map<String, byte[]> addresses = new HashMap<>();

    public static DnsResolver getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addHost(String domain, String ip) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(ip)) {
            throw new IllegalArgumentException("domain or ip invalid");
        }
        // The string entry goes into hosts before the address is checked, so an ip rejected below
        // still leaves its entry in hosts while addresses stays unchanged.
        hosts.put(domain, ip);
        byte[] address = new byte[4];
        String[] nums = ip.split("\\.");
        if (nums.length != 4) {
            throw new IllegalArgumentException("domain or ip invalid");
        }
        for (int i = 0; i < 4; i++) {
            try {
                // byteValue keeps only the low 8 bits, so "200" becomes byte -56 and "256" becomes
                // 0; out-of-range octets wrap without being rejected.
                address[i] = Integer.valueOf(nums[i]).byteValue();
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("ip invalid " + ip);
            }
        }
        addresses.put(domain, address);
    }


    public void setListener(ResolveCallback listener) {
        this.listener = listener;
    }

    @NotNull
    @Override
    public List<InetAddress> lookup(@NotNull String s) throws UnknownHostException {
        // SYSTEM is okhttp's Dns.SYSTEM, which resolves through InetAddress.getAllByName.
        return SYSTEM.lookup(s);
    }

    public interface ResolveCallback {
        void onResolved(String domain, String localAddr, String remoteAddr);
    }

    /**
     * Holder class whose static field creates the one INSTANCE during the holder's class
     * initialisation, which the JVM performs once.
     */
    public static class InstanceHolder {
        public static final DnsResolver INSTANCE = new DnsResolver();

        public static DnsResolver getInstance() {
            return INSTANCE;
        }
    }
}
