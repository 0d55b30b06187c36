/*
 * Exercises PromptServiceImpl.getPromptResult against records saved through TestData. setUp clears
 * the store and saves one org, one material and one im_inv_realbalance row linking them. ask
 * builds request params for that org with a questionType variable, and reply unwraps the Reply
 * from the result. One test checks the answer for each question type; the other checks how the
 * prompt number and chat session id are filled into the params passed in. ask reads the org's
 * primary key, so setUp must run before it.
 */
package kd.scmc.msmob.webapi.service.imp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.scmc.msmob.TestData;
import kd.scmc.msmob.webapi.vo.PromptParams;
import kd.scmc.msmob.webapi.vo.Reply;

public class PromptServiceImplTest {

    private final PromptServiceImpl service = new PromptServiceImpl();
    private DynamicObject org;

    @BeforeEach
    public void setUp() {
        TestData.reset();
        org = TestData.save("bos_org", "name", "华南");
        DynamicObject screw = TestData.save("bd_material", "name", "螺丝");
        // The row holds baseqty 8, avbbaseqty 5 and lockbaseqty 3 (8 = 5 + 3), the figures the
        // inventory assertions expect back.
        TestData.save("im_inv_realbalance", "org", org, "material", screw, "baseunit",
                TestData.save("bd_measureunits", "name", "件"), "baseqty", new BigDecimal("8"), "avbbaseqty",
                new BigDecimal("5"), "lockbaseqty", new BigDecimal("3"));
    }

    private PromptParams ask(String input, String questionType) {
        PromptParams params = new PromptParams();
        params.setInput(input);
        params.setOrgId(org.getPkValue().toString());
        Map<String, String> vars = new HashMap<>();
        vars.put("questionType", questionType);
        params.setVarParams(vars);
        return params;
    }

    private Reply reply(PromptParams params) {
        // The calls are chained without checks, so a result with no data ends the test with an
        // exception rather than a failed assertion.
        return service.getPromptResult(params).getData().getReply();
    }

    @Test
    public void repliesByQuestionType() {
        JSONObject stock = JSON.parseObject(reply(ask("螺丝", "inventory_query")).getText());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so 8
        // and 8.0 would count as different.
        assertEquals(0, new BigDecimal("8").compareTo(stock.getBigDecimal("baseqty")));
        assertEquals(0, new BigDecimal("5").compareTo(stock.getBigDecimal("avbbaseqty")));
        assertEquals(0, new BigDecimal("3").compareTo(stock.getBigDecimal("lockbaseqty")));
        assertEquals("件", stock.getString("baseunit"));

        // With a material name that has no saved bd_material record, the reply is a plain message
        // instead of JSON, and it still carries the question type that was asked.
        Reply unknown = reply(ask("钉子", "inventory_query"));
        assertEquals("找不到物料名为“钉子”的物料。", unknown.getText());
        assertEquals("inventory_query", unknown.getQuestionType());

        PromptParams chat = ask("你好", "chat");
        assertEquals("你好", reply(chat).getText());
        // The service writes the domain into the caller's own varParams map, so the same params
        // object is read after the call.
        assertEquals("http://localhost:8080/ierp", chat.getVarParams().get("domain"));
    }

    @Test
    public void promptNumberAndChatSession() {
        PromptParams first = ask("你好", null);
        reply(first);
        // No msmob_paramsetup record is saved yet, so the prompt number comes back empty, while a
        // 32-character session id is still set.
        assertEquals("", first.getPromptNumber());
        assertEquals(32, first.getChatSessionId().length());

        TestData.save("msmob_paramsetup", "prompt_number", "P-STOCK");
        PromptParams second = ask("你好", null);
        reply(second);
        assertEquals("P-STOCK", second.getPromptNumber());
        // The current user has not changed, so the session id stays the same across calls, even
        // after the setup record appears.
        assertEquals(first.getChatSessionId(), second.getChatSessionId());

        // Switching the current user on the shared request context yields a different session id,
        // so the id depends on the user.
        RequestContext.get().setCurrUserId(2002L);
        PromptParams other = ask("你好", null);
        reply(other);
        assertNotEquals(first.getChatSessionId(), other.getChatSessionId());
    }
}
