package app.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.xh.ads.base.AdManager;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JsonTest {

    private static String write(Object value, SerialConfig config, SerializeFeature... features) {
        SerialState state = new SerialState(config);
        for (SerializeFeature feature : features) {
            state.out.features |= feature.mask;
        }
        state.write(value, null, null);
        return state.out.toString();
    }

    @Test
    public void callbackPayloadIsEscapedJsonThatScriptCanEvaluate() {
        JsonObject data = new JsonObject();
        data.put("orderId", "o\"1\\\n\u2028\u0001");
        data.put("count", 3);
        data.put("succ", true);
        data.put("num1", 5L);
        data.put("num2", 1.5f);
        data.put("nan", Float.NaN);
        data.put("none", null);
        assertEquals("{\"orderId\":\"o\\\"1\\\\\\n\\u2028\\u0001\",\"count\":3,\"succ\":true,\"num1\":5,"
                + "\"num2\":1.5,\"nan\":null,\"none\":null}", data.toString());
    }

    @Test
    public void scriptRequestParsesIntoObjectsListsAndNumbers() {
        JsonObject request = (JsonObject) JsonParser.parse(" {\"method\":\"pay\",'data':{\"id\":\"p\\u00e91\\n\","
                + "\"n\":2,\"l\":5000000000,\"big\":123456789012345678901,\"price\":6.50,\"ok\":true,\"list\":[1,null,[]],\"o\":{}}} ");
        assertEquals("pay", request.getString("method"));
        JsonObject data = request.getObject("data");
        assertEquals("p\u00e91\n", data.getString("id"));
        assertEquals(2, data.get("n"));
        assertEquals(5000000000L, data.get("l"));
        assertEquals(new BigInteger("123456789012345678901"), data.get("big"));
        assertEquals(new BigDecimal("6.50"), data.get("price"));
        assertEquals(Boolean.TRUE, data.get("ok"));
        assertEquals(Arrays.asList(1, null, new ArrayList<Object>()), data.get("list"));
        assertEquals(new JsonObject(), data.getObject("o"));
    }

    @Test
    public void configTextFillsAppConfig() {
        AdManager.AppConfig config = JsonParser.fromJson("{\"adIdleTimeToRefresh\":30,\"unknown\":{\"x\":[1]},\"sdks\":["
                + "{\"name\":\"af\",\"params\":{\"showPrivacyPolicy\":true,\"company\":\"C\"},\"ads\":[{\"type\":\"video\","
                + "\"name\":\"v\",\"duration\":\"5\",\"style\":{\"top\":10,\"height\":null}}],\"payPoints\":[{\"id\":\"p\",\"price\":6.0}]}]}",
                AdManager.AppConfig.class);
        assertEquals(30, config.adIdleTimeToRefresh);
        assertEquals(0, config.adValidIdleTimeRange);
        AdManager.SdkConfig sdk = config.getSdkConfig("af");
        assertEquals("true", sdk.params.get("showPrivacyPolicy"));
        assertEquals("C", sdk.params.get("company"));
        assertNull(sdk.appid);
        assertEquals(5, sdk.ads[0].duration);
        assertEquals(Integer.valueOf(10), sdk.ads[0].style.top);
        assertNull(sdk.ads[0].style.height);
        assertEquals(6.0f, sdk.payPoints[0].price, 0f);
    }

    @Test
    public void listsWriteWithEachFeature() throws Exception {
        List<Object> list = new ArrayList<Object>(Arrays.asList(1, 7L, "a'b", null, 2.5, new JsonObject()));
        assertEquals("[1,7,\"a'b\",null,2.5,{}]", write(list, SerialConfig.global));
        assertEquals("[1,7L,'a\\'b',null,2.5,{}]",
                write(list, SerialConfig.global, SerializeFeature.WriteClassName, SerializeFeature.UseSingleQuotes));
        assertEquals("[\n\t1,\n\t7,\n\t\"a'b\",\n\tnull,\n\t2.5,\n\t{}\n]",
                write(list, SerialConfig.global, SerializeFeature.PrettyFormat));
        assertEquals("[]", write(new ArrayList<Object>(), SerialConfig.global));

        SerialState state = new SerialState(SerialConfig.global);
        new ListSerializer().write(state, null, null, null);
        state.out.features = SerializeFeature.WriteNullListAsEmpty.mask;
        new ListSerializer().write(state, null, null, null);
        assertEquals("null[]", state.out.toString());

        // a full buffer backed by a writer is flushed there
        state = new SerialState(SerialConfig.global);
        StringWriter sink = new StringWriter();
        state.out.writer = sink;
        state.out.buf = new char[2];
        state.write(Arrays.asList(12345, 6), null, null);
        state.out.flush();
        assertEquals("[12345,6]", sink.toString());
    }

    @Test
    public void bigNumbersWriteWithEachFeature() throws Exception {
        JsonObject data = new JsonObject();
        data.put("i", new BigInteger("123456789012345678901"));
        data.put("d", new BigDecimal("5"));
        data.put("f", new BigDecimal("0.10"));
        assertEquals("{\"i\":123456789012345678901,\"d\":5,\"f\":0.10}", data.toString());
        assertEquals("{\"i\":123456789012345678901,\"d\":5.,\"f\":0.10}",
                write(data, SerialConfig.global, SerializeFeature.WriteClassName));

        SerialState state = new SerialState(SerialConfig.global);
        BigNumberCodec.INSTANCE.write(state, null, null, null);
        state.out.features = SerializeFeature.WriteNullNumberAsZero.mask;
        BigNumberCodec.INSTANCE.write(state, null, null, null);
        state.out.features = SerializeFeature.WriteClassName.mask;
        BigNumberCodec.INSTANCE.write(state, new BigDecimal("5"), null, BigDecimal.class);
        assertEquals("null05", state.out.toString());
    }

    @Test
    public void containersWrittenBeforeBecomeReferences() {
        JsonObject root = new JsonObject();
        List<Object> list = new ArrayList<Object>();
        root.put("l", list);
        list.add(root);
        list.add(list);
        list.add(7);
        JsonObject inner = new JsonObject();
        inner.put("up", list);
        list.add(inner);
        assertEquals("{\"l\":[{\"$ref\":\"$\"},{\"$ref\":\"$.l\"},7,{\"up\":{\"$ref\":\"$.l\"}}]}", root.toString());
    }

    @Test
    public void filtersResolveValuesAndAddFields() {
        SerialConfig config = new SerialConfig();
        config.filters.add(new ValueResolver() {
            @Override
            public Object resolve(Object value, String path, Object valueType) {
                return path.equals("$.user.token") ? "***" : value;
            }
        });
        config.filters.add(new AbstractSerializer() {
            @Override
            public void writeValue(Object object) {
                if (((JsonObject) object).containsKey("token")) {
                    writeField("masked", true);
                    writeField("by", "filter");
                }
            }
        });
        JsonObject user = new JsonObject();
        user.put("token", "secret");
        JsonObject root = new JsonObject();
        root.put("user", user);
        root.put("token", "kept");
        assertEquals("{\"user\":{\"token\":\"***\",\"masked\":true,\"by\":\"filter\"},\"token\":\"kept\",\"masked\":true,\"by\":\"filter\"}",
                write(root, config));
    }

    public static class Numbers {
        public BigInteger whole;
        public BigDecimal exact;
        public BigInteger[] list;
    }

    @Test
    public void bigNumbersParseFromEachToken() {
        Numbers numbers = JsonParser.fromJson("{\"whole\":12.9,\"exact\":\"7.25\",\"list\":[3,\"4\",1.5,null]}", Numbers.class);
        assertEquals(BigInteger.valueOf(12), numbers.whole);
        assertEquals(new BigDecimal("7.25"), numbers.exact);
        assertArrayEquals(new BigInteger[]{BigInteger.valueOf(3), BigInteger.valueOf(4), BigInteger.ONE, null}, numbers.list);
        assertEquals(new BigDecimal("3"), JsonParser.fromJson("{\"exact\":3}", Numbers.class).exact);
        assertNull(JsonParser.fromJson("{\"whole\":\"\"}", Numbers.class).whole);
        try {
            JsonParser.fromJson("{\"whole\":1e100000}", Numbers.class);
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void malformedTextIsRejected() {
        for (String text : new String[]{"{\"a\":1,}", "[1 2]", "\"open", "{\"a\" 1}", "1 2", "tru", "-", "\"\\x\"", ""}) {
            try {
                JsonParser.parse(text);
                fail(text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
