/*
 * In-memory state of the platform server stand-in: accounts, their tokens, and the items each
 * area keeps (lists by name). Nothing is canned: areas seed or store what their requests send.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
    public static class Account {
        public String id;
        public String userName;
        public String password;
        public String mobile;
        public String realName;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<>();

    public Account addAccount(String userName, String password, String mobile) {
        Account a = new Account();
        a.id = String.valueOf(accounts.size() + 1);
        a.userName = userName;
        a.password = password;
        a.mobile = mobile;
        a.realName = userName;
        accounts.put(userName, a);
        return a;
    }

    public Account findAccount(String nameOrMobile) {
        if (nameOrMobile == null) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (nameOrMobile.equals(a.userName) || nameOrMobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** Hands out a new token for the account. */
    public String issueToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.userName);
        return t;
    }

    public Account accountForToken(String token) {
        if (token == null) {
            return null;
        }
        String name = tokens.get(token);
        return name == null ? null : accounts.get(name);
    }

    /** The named list of items, created empty on first use. */
    public List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    public List<Map<String, Object>> find(String name, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(name)) {
            if (value == null ? m.get(key) == null : String.valueOf(value).equals(String.valueOf(m.get(key)))) {
                out.add(m);
            }
        }
        return out;
    }
}
