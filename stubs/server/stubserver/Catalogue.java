package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state: the catalogue read from data.json, the users made by login and the
 * recorded locks and bury points. Computes the data part of every API answer from it.
 */
class Catalogue {
    static final File DIR = new File("stubs/server");
    private static Catalogue instance;

    final List<Map<String, Object>> buryPoints = Collections.synchronizedList(new ArrayList<>());
    final List<String> locks = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();

    /** Thrown for an answer with an error code; the message goes to the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Catalogue(JsonObject data) {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.remove("deviceNumber").getAsString(), user);
        }
    }

    static synchronized Catalogue get() {
        if (instance == null) {
            File json = new File(DIR, "data.json");
            if (!json.isFile() || !new File(DIR, "files").isDirectory()) {
                throw new IllegalStateException("ApiServer needs " + json.getAbsolutePath()
                        + " and the files/ folder beside it; run from the project root");
            }
            try {
                instance = new Catalogue(JsonParser.parseString(
                        new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + json.getAbsolutePath(), e);
            }
        }
        return instance;
    }

    synchronized void setGlobalAd(boolean on) {
        data.addProperty("globalAd", on);
    }

    synchronized void setAdScene(String scene, int isHide, String rate) {
        JsonObject setting = new JsonObject();
        setting.addProperty("isHide", isHide);
        setting.addProperty("rate", rate);
        data.getAsJsonObject("adScenes").add(scene, setting);
    }

    synchronized void setAppVersion(String version, int isUpdate) {
        JsonObject v = data.getAsJsonObject("version");
        v.addProperty("version", version);
        v.addProperty("isUpdate", isUpdate);
    }

    synchronized void setUpdatePath(String path) {
        data.getAsJsonObject("version").addProperty("updatePath", path);
    }

    synchronized void setVideos(String... paths) {
        data.add("videos", ApiServer.GSON.toJsonTree(paths));
    }

    /** The data of the answer to method + path; throws ApiError for an error answer. */
    synchronized JsonElement answer(String method, String path, Map<String, String> q, String body) {
        switch (method + " " + path) {
            case "POST user/login":
                return login(body);
            case "GET user/detail": {
                JsonObject user = users.get(param(q, "deviceNumber"));
                if (user == null) {
                    throw new ApiError(404, "用户不存在");
                }
                return user;
            }
            case "GET app/version":
                return data.get("version");
            case "GET app/videos":
                return data.get("videos");
            case "GET ad/global":
                intParam(q, "versionCode");
                param(q, "channel");
                return data.get("globalAd");
            case "GET ad/dialog":
                return find(data.getAsJsonObject("adScenes"), param(q, "scene"), "广告位不存在");
            case "GET home/banner":
            case "GET home/banners":
                return data.get("banners");
            case "GET home/sections": {
                JsonObject sections = new JsonObject();
                sections.add("specialList", specials(list("specials")));
                addModels(sections, list("rolls"), list("fingers"), list("wallpapers"), list("portraits"));
                return sections;
            }
            case "GET special/list":
                return specials(list("specials"));
            case "GET special/detail":
                return specialDetail(byId(list("specials"), intParam(q, "id"), "专题不存在"));
            case "GET finger/detail":
                return detail(byId(list("fingers"), intParam(q, "id"), "模型不存在"));
            case "GET roll/detail":
                return detail(byId(list("rolls"), intParam(q, "id"), "模型不存在"));
            case "GET model/like":
                return guessLike(intParam(q, "type"));
            case "GET column/list":
                return columns(intParam(q, "categoryId"));
            case "GET column/models": {
                JsonObject column = byId(list("columns"), intParam(q, "columnId"), "栏目不存在");
                JsonArray models = new JsonArray();
                for (JsonElement id : column.getAsJsonArray("modelIds")) {
                    models.add(model(byId(allModels(), id.getAsInt(), "模型不存在")));
                }
                return page(models, q, "data");
            }
            case "POST model/lock":
                return lock("model", allModels(), q);
            case "POST particle/lock":
                return lock("particle", list("fingers"), q);
            case "POST roll/lock":
                return lock("roll", list("rolls"), q);
            case "POST wallpaper/lock": {
                JsonArray walls = list("wallpapers").deepCopy();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("wallpaperPreviews").entrySet()) {
                    walls.addAll(e.getValue().getAsJsonArray());
                }
                return lock("wallpaper", walls, q);
            }
            case "GET model3d/page": {
                JsonArray models3d = new JsonArray();
                for (JsonElement m : list("rolls")) {
                    if (m.getAsJsonObject().get("modelType").getAsInt() == 3) {
                        models3d.add(m);
                    }
                }
                return page(models(models3d), q, "content");
            }
            case "GET model3d/list": {
                JsonObject page = page(models(list("rolls")), q, "content");
                page.remove("pageNum");
                page.remove("pageCount");
                return page;
            }
            case "GET particle/types":
                return pick(list("fingers"), "id", "name", "cover:image");
            case "GET roll/styles": {
                JsonObject page = page(pick(list("rolls"), "id", "name", "cover"), q, "records");
                page.remove("pageNum");
                return page;
            }
            case "GET wallpaper/preview":
                return find(data.getAsJsonObject("wallpaperPreviews"), param(q, "type"), "壁纸类型不存在");
            case "POST buryPoint":
                buryPoints.add(ApiServer.GSON.fromJson(object(body), new TypeToken<Map<String, Object>>() { }.getType()));
                return null;
            default:
                throw new ApiError(404, "no such API: " + method + " " + path);
        }
    }

    private JsonElement login(String body) {
        JsonElement device = object(body).get("deviceNumber");
        if (device == null || !device.isJsonPrimitive() || device.getAsString().isEmpty()) {
            throw new ApiError(400, "缺少参数 deviceNumber");
        }
        JsonObject user = users.get(device.getAsString());
        if (user == null) {
            user = new JsonObject();
            int id = users.size() + 1;
            user.addProperty("id", id);
            user.addProperty("userName", "元气用户" + id);
            user.add("portrait", list("portraits").get(0).getAsJsonObject().get("cover"));
            users.put(device.getAsString(), user);
        }
        JsonObject login = new JsonObject();
        login.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        login.add("user", user);
        return login;
    }

    private JsonObject specialDetail(JsonObject special) {
        JsonObject detail = new JsonObject();
        detail.add("special", specials(single(special)).get(0));
        addModels(detail, refs(special, "rollIds", "rolls"), refs(special, "fingerIds", "fingers"),
                refs(special, "wallpaperIds", "wallpapers"), refs(special, "portraitIds", "portraits"));
        detail.add("specialList", specials(refs(special, "relatedIds", "specials")));
        return detail;
    }

    private JsonObject detail(JsonObject model) {
        if (model.has("detail")) {
            return model.getAsJsonObject("detail");
        }
        JsonObject detail = new JsonObject();
        JsonArray walls = new JsonArray();
        JsonArray elements = new JsonArray();
        if (model.has("tp3dModelResourceList")) {
            for (JsonElement r : model.getAsJsonArray("tp3dModelResourceList")) {
                int type = r.getAsJsonObject().get("type").getAsInt();
                if (type == 2) {
                    walls.add(r);
                } else if (type == 3) {
                    elements.add(r);
                }
            }
        }
        detail.add("wallpaperList", walls);
        detail.add("elementList", elements);
        return detail;
    }

    private JsonObject guessLike(int type) {
        if (type != 1 && type != 2) {
            throw new ApiError(400, "type 只能是 1 或 2");
        }
        JsonObject like = new JsonObject();
        like.add(type == 1 ? "rollList" : "fingerList", models(list(type == 1 ? "rolls" : "fingers")));
        like.add("wallpaperList", models(list("wallpapers")));
        return like;
    }

    private JsonArray columns(int categoryId) {
        if (categoryId < 1 || categoryId > 4) {
            throw new ApiError(400, "categoryId 只能是 1 到 4");
        }
        JsonArray columns = new JsonArray();
        for (JsonElement c : list("columns")) {
            if (c.getAsJsonObject().get("categoryId").getAsInt() == categoryId) {
                columns.add(pick(single(c.getAsJsonObject()), "id", "name").get(0));
            }
        }
        return columns;
    }

    private JsonElement lock(String kind, JsonArray items, Map<String, String> q) {
        int id = intParam(q, "id");
        byId(items, id, "模型不存在");
        locks.add(kind + ":" + id);
        return null;
    }

    /** One page of items: {key: items, pageNum, pageCount}; pageNum starts at 1. */
    private JsonObject page(JsonArray items, Map<String, String> q, String key) {
        int pageNum = intParam(q, "pageNum");
        int pageSize = intParam(q, "pageSize");
        if (pageNum < 1 || pageSize <= 0) {
            throw new ApiError(400, "pageNum 须大于 0, pageSize 须大于 0");
        }
        JsonArray content = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(items.size(), pageNum * pageSize); i++) {
            content.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.add(key, content);
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageCount", (items.size() + pageSize - 1) / pageSize);
        return page;
    }

    private void addModels(JsonObject out, JsonArray rolls, JsonArray fingers, JsonArray walls, JsonArray portraits) {
        out.add("rollList", models(rolls));
        out.add("fingerList", models(fingers));
        out.add("wallpaperList", models(walls));
        out.add("portraitList", models(portraits));
    }

    private JsonArray models(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement m : items) {
            out.add(model(m.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject model(JsonObject m) {
        JsonObject bean = m.deepCopy();
        bean.remove("detail");
        return bean;
    }

    private JsonArray specials(JsonArray items) {
        return pick(items, "id", "name", "cover", "introduce");
    }

    /** Copies the named keys of each item; "a:b" copies key a under the name b. */
    private JsonArray pick(JsonArray items, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement item : items) {
            JsonObject bean = new JsonObject();
            for (String key : keys) {
                String[] names = key.split(":");
                bean.add(names[names.length - 1], item.getAsJsonObject().get(names[0]));
            }
            out.add(bean);
        }
        return out;
    }

    private JsonArray refs(JsonObject owner, String idsKey, String listKey) {
        JsonArray out = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray(idsKey)) {
            out.add(byId(list(listKey), id.getAsInt(), "数据不存在"));
        }
        return out;
    }

    private JsonArray allModels() {
        JsonArray all = new JsonArray();
        for (String key : new String[] {"fingers", "rolls", "wallpapers", "portraits"}) {
            all.addAll(list(key));
        }
        return all;
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private static JsonArray single(JsonObject item) {
        JsonArray one = new JsonArray();
        one.add(item);
        return one;
    }

    private static JsonObject byId(JsonArray items, int id, String msg) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new ApiError(404, msg + ": " + id);
    }

    private static JsonElement find(JsonObject map, String key, String msg) {
        if (!map.has(key)) {
            throw new ApiError(404, msg + ": " + key);
        }
        return map.get(key);
    }

    private static JsonObject object(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(400, "请求体须为 JSON 对象");
        }
    }

    private static String param(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> q, String name) {
        try {
            return Integer.parseInt(param(q, name));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数 " + name + " 须为整数");
        }
    }
}
