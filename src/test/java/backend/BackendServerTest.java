package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;

/** The stand-in's own rules that the programs' jobs rest on: paging, sign-in, write recording, uploads. */
public class BackendServerTest {

    private static final String BASE = "http://127.0.0.1:18089/";
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void useData() throws Exception {
        TestBackend.use("backend/data");
    }

    @Test
    public void listsArePagedByTheRequestsOwnFields() throws IOException {
        JsonArray news = json(call("pad.do?method=getNews", form("os", "android", "start", "1", "limit", "1"))).getAsJsonArray();
        assertEquals(1, news.size());
        assertEquals("2", news.get(0).getAsJsonObject().get("id").getAsString());

        JsonObject todo = json(call("todo/list?page=2&size=2", null)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, todo.getAsJsonArray("array").size());
        assertEquals(3, todo.getAsJsonArray("array").get(0).getAsJsonObject().get("toDoId").getAsInt());
        assertEquals(2, todo.get("totalPage").getAsInt());
        assertEquals(3, todo.get("totalSize").getAsInt());
    }

    @Test
    public void signInIsCheckedAgainstTheUsersFile() throws IOException {
        assertEquals("zt-session-1", json(call("orghr.do?method=userLoginForAPP&userId=13900000001", form("os", "android")))
                .getAsJsonObject().get("sessionId").getAsString());
        assertEquals("failure", call("orghr.do?method=userLoginForAPP&userId=13900000009", form("os", "android")));

        JsonObject signedIn = json(call("user/login", form("account", "13800000001", "password", "sent-password"))).getAsJsonObject();
        assertEquals(0, signedIn.get("code").getAsInt());
        assertEquals("zti-token-1", signedIn.getAsJsonObject("data").get("token").getAsString());
        JsonObject refused = json(call("user/login", form("account", "13800000001", "password", "other"))).getAsJsonObject();
        assertNotEquals(0, refused.get("code").getAsInt());
        assertNotEquals("", refused.get("message").getAsString());
    }

    @Test
    public void writesAreRecordedAndUploadsServedFromTheDataFolder() throws IOException {
        JsonObject saved = json(call("padPm.do?method=setCheckScore", form("id", "7", "score", "90"))).getAsJsonObject();
        assertEquals("Y", saved.get("msg").getAsString());
        call("pad.do?method=getNews", form("start", "0", "limit", "20"));
        byte[] photo = {1, 2, 3};
        RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("parentId", "7")
                .addFormDataPart("file", "water photo.jpg", RequestBody.create(photo, MediaType.get("image/jpeg"))).build();
        String url = json(call("pm2020_login.do?method=setWatermarkPhoto", upload)).getAsJsonObject().get("filePath").getAsString();

        try (Response served = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(photo, served.body().bytes());
        }
        List<JsonObject> writes = TestBackend.writes();
        assertEquals(2, writes.size());
        assertEquals("setCheckScore", writes.get(0).get("name").getAsString());
        assertEquals("90", writes.get(0).getAsJsonObject("params").get("score").getAsString());
        assertEquals("JSESSIONID=zt-session-1", writes.get(0).get("cookie").getAsString());
        assertEquals("7", writes.get(1).getAsJsonObject("params").get("parentId").getAsString());
        assertEquals(url, writes.get(1).getAsJsonObject("files").get("file").getAsString());
    }

    /** POSTs body (a GET when null) with ZT's session cookie and gives the answer's text. */
    private String call(String path, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url(BASE + path).header("Cookie", "JSESSIONID=zt-session-1");
        try (Response response = http.newCall(body == null ? request.build() : request.post(body).build()).execute()) {
            return response.body().string();
        }
    }

    private static RequestBody form(String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        return form.build();
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }
}
