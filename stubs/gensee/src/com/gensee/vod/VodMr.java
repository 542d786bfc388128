package com.gensee.vod;

import com.gensee.entity.VodObject;
import java.util.HashMap;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class VodMr, which no registry serves: only the members the app calls. */
/* The recordings the site has handed out, by id. */
public class VodMr {
    private static final VodMr INS = new VodMr();
    private final Map<String, VodObject> vods = new HashMap<>();
    private VodObject current;

    public static VodMr getIns() { return INS; }

    public synchronized void putVodObj(VodObject vod) { if (vod != null) { vods.put(vod.getVodId(), vod); current = vod; } }
    public synchronized VodObject getVodObjById(String id) { return vods.get(id); }
}
