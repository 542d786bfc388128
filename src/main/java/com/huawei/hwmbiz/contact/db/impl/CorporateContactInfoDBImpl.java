/*
 * Stores favourite contacts in a local SQLite table, one row each, tagged with the signed-in
 * user's uuid so that each user reads only their own rows. Every public call wraps its work in an
 * Observable, so the database is not touched until subscription. All reads go through query, which
 * loads only the json column sorted by name and rebuilds models with the shared Gson. Save and
 * delete post MyFavouriteContactChange only when a row actually changed. The name, number and
 * account columns serve filtering, replacement and ordering, while the model itself lives in json.
 */
package com.huawei.hwmbiz.contact.db.impl;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.cache.model.MyInfoModel;
import com.huawei.hwmbiz.contact.eventbus.MyFavouriteContactChange;
import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts the signed-in user keeps as favourites, stored on the device per user: one row a
 * contact (its account, the local contact id, and the contact as JSON).
 */
public class CorporateContactInfoDBImpl extends SQLiteOpenHelper {
    public static final String TAG = "CorporateContactInfoDBImpl";

    private static final String DB_NAME = "hwm_corporate_contact.db";

    private static final String TABLE = "corporate_contact";

    private static CorporateContactInfoDBImpl instance;

    /**
     * department codes stay on the server copy: they are not needed to show a favourite; the
     * profile's fields (MyInfoModel) are declared again by the contact, which keeps its own
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Skips any field whose type is JSONArray and every field declared in MyInfoModel, so
            // those fields come back as Java defaults after a round trip through the json column.
            return f.getDeclaredClass() == JSONArray.class || f.getDeclaringClass() == MyInfoModel.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private final Application application;

    private CorporateContactInfoDBImpl(Application application) {
        super(application, DB_NAME, null, 1);
        this.application = application;
    }

    /**
     * The first caller's Application is kept, and later calls get the same helper whatever they
     * pass.
     */
    public static synchronized CorporateContactInfoDBImpl getInstance(Application application) {
        if (instance == null) {
            instance = new CorporateContactInfoDBImpl(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // owner and json are NOT NULL, so a save always writes both; account, contact_id, name and
        // number may be null.
        db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT NOT NULL, account TEXT, contact_id TEXT, "
            + "name TEXT, number TEXT, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the uuid on each call, so rows follow whoever is signed in at subscription time; with
     * no uuid the owner is "", which every signed-out save shares.
     */
    private String owner() {
        String uuid = LoginInfoCache.getInstance(application).getUserUuidSyn();
        return uuid == null ? "" : uuid;
    }

    /** A contact already kept under the same account is replaced. */
    public Observable<Boolean> saveCorporateContactInfo(CorporateContactInfoModel model) {
        return Observable.fromCallable(() -> {
            SQLiteDatabase db = getWritableDatabase();
            String owner = owner();
            // Replacement happens only for a non-empty account; a contact with a null or empty
            // account is never deleted first, so saving it twice leaves two rows.
            if (model.getAccount() != null && !model.getAccount().isEmpty()) {
                db.delete(TABLE, "owner = ? AND account = ?", new String[] {owner, model.getAccount()});
            }
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("account", model.getAccount());
            values.put("contact_id", model.getContactId());
            values.put("name", model.getName());
            values.put("number", model.getMobile());
            values.put("json", gson.toJson(model));
            // SQLiteDatabase.insert returns -1 on failure, so only a real row id counts as saved.
            boolean saved = db.insert(TABLE, null, values) >= 0;
            HCLog.i(TAG, "save favourite contact: " + saved);
            if (saved) {
                EventBus.getDefault().post(new MyFavouriteContactChange());
            }
            return saved;
        });
    }

    /** Emits true when a kept contact had that account. */
    public Observable<Boolean> deleteCorporateContactFriend(String account) {
        return Observable.fromCallable(() -> {
            // A null account is bound as "", which matches rows saved with an empty account but
            // not rows whose account is NULL.
            boolean deleted = getWritableDatabase().delete(TABLE, "owner = ? AND account = ?",
                new String[] {owner(), account == null ? "" : account}) > 0;
            if (deleted) {
                EventBus.getDefault().post(new MyFavouriteContactChange());
            }
            return deleted;
        });
    }

    public Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfo() {
        return Observable.fromCallable(() -> query("owner = ?", new String[] {owner()}));
    }

    /**
     * The uuid is compared with the account column, so this gives the same rows as
     * queryCorporateContactInfoByAccountList with a one-entry list.
     */
    public Observable<List<CorporateContactInfoModel>> queryAllCorporateContactInfoByUuid(String uuid) {
        return Observable.fromCallable(() -> query("owner = ? AND account = ?",
            new String[] {owner(), uuid == null ? "" : uuid}));
    }

    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByAccountList(List<String> accounts) {
        return Observable.fromCallable(() -> {
            List<CorporateContactInfoModel> result = new ArrayList<>();
            // Runs one query per account and appends the results in list order; a repeated account
            // yields its rows twice, and a null list throws inside the callable, which reaches the
            // subscriber as onError.
            for (String account : accounts) {
                result.addAll(query("owner = ? AND account = ?", new String[] {owner(), account == null ? "" : account}));
            }
            return result;
        });
    }

    /** Emits the contact kept under that local id, or nothing when there is none. */
    public Observable<CorporateContactInfoModel> queryCorporateContactInfoByContactId(String contactId) {
        return Observable.create(emitter -> {
            List<CorporateContactInfoModel> found = query("owner = ? AND contact_id = ?",
                new String[] {owner(), contactId == null ? "" : contactId});
            // Rows come sorted by name, so when several rows share one id, the first by name is
            // emitted.
            if (!found.isEmpty()) {
                emitter.onNext(found.get(0));
            }
            emitter.onComplete();
        });
    }

    /** The kept contacts whose name, number or account holds the key, ignoring case. */
    public Observable<List<CorporateContactInfoModel>> queryCorporateContactInfoByKey(String key) {
        return Observable.fromCallable(() -> {
            // Example: key "li" becomes "%li%", which matches "Lisa" or any account containing
            // "li"; a % or _ inside key also acts as a wildcard, and SQLite's LIKE folds case only
            // for ASCII letters.
            String like = "%" + (key == null ? "" : key) + "%";
            return query("owner = ? AND (name LIKE ? OR number LIKE ? OR account LIKE ?)",
                new String[] {owner(), like, like, like});
        });
    }

    private List<CorporateContactInfoModel> query(String selection, String[] args) {
        List<CorporateContactInfoModel> result = new ArrayList<>();
        // try-with-resources closes the cursor even if Gson throws on a bad row.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"json"}, selection, args, null, null,
            "name")) {
            while (cursor.moveToNext()) {
                result.add(gson.fromJson(cursor.getString(0), CorporateContactInfoModel.class));
            }
        }
        return result;
    }
}
