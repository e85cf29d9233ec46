/*
 * Walks three entries of the mine tab, each reached through fromMine, which clicks the item and
 * builds the activity it started. The invoice form is refused until its required fields are filled
 * and then saved; the opinion form is refused when empty and then submitted. The feedback list
 * then shows that opinion. The adapter is also bound by hand, so the test can check that a holder
 * left expanded is reset when it is bound again.
 */
package com.driver.station.boss.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.FeedbackBean;
import com.driver.station.boss.ui.mine.feedback.FeedbackActivity;
import com.driver.station.boss.ui.mine.feedback.FeedbackAdapter;
import com.driver.station.boss.ui.mine.invoice.InvoiceActivity;
import com.driver.station.boss.ui.mine.opinion.OpinionActivity;
import com.driver.station.boss.utils.GsonUtil;

import java.util.Arrays;

import org.junit.Test;

/** The mine tab's invoice, opinion and feedback-list items. */
public class MineItemsTest extends MineScreens {

    @Test
    public void invoiceRefusesMissingCompanyFieldsAndIsSaved() {
        certifiedUser();
        openMine();
        InvoiceActivity a = fromMine(R.id.item_1, InvoiceActivity.class);
        click(a, R.id.save_tv);
        assertEquals("请输入姓名", toast());
        // Choosing tv_o shows ll_x; after this choice a save asks for the tax number, so the
        // fields typed below become required.
        click(a, R.id.tv_o);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_x).getVisibility());
        type(a, R.id.et_name, "驿站物流");
        type(a, R.id.et_email, "fp@yizhan.example");
        type(a, R.id.et_phone, "13900000000");
        click(a, R.id.save_tv);
        assertEquals("请输入税号", toast());
        type(a, R.id.et_sh, "91110000000000000X");
        type(a, R.id.et_address, "一号路");
        type(a, R.id.et_bank, "招商银行");
        type(a, R.id.et_bankno, "6225880200001234");
        click(a, R.id.save_tv);
        // The screen finishes once the save succeeds, so waiting on isFinishing also waits for the
        // request before the toast is read.
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
    }

    @Test
    public void opinionIsSubmittedAndListedWithItsReplyExpanding() {
        certifiedUser();
        openMine();
        OpinionActivity a = fromMine(R.id.item_2, OpinionActivity.class);
        // Lets the requests the screen sends on opening answer before the form is used.
        settle();
        click(a, R.id.commit_tv);
        // Polled rather than read at once, so the toast may arrive a little later.
        waitFor(() -> "请填写反馈内容".equals(toast()));
        type(a, R.id.content_et, "派单很及时");
        click(a, R.id.commit_tv);
        waitFor(a::isFinishing);
        assertEquals("提交成功", toast());
        // A second opinion screen is opened from the same item; the first one has finished.
        OpinionActivity again = fromMine(R.id.item_2, OpinionActivity.class);
        click(again, R.id.tv_fankui);
        FeedbackActivity list = next(again, FeedbackActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // One row: the only opinion this new user has sent.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("派单很及时", rowText(rv, R.id.tv_state));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // Compared with the starting state rather than a fixed value, so the check holds whichever
        // way the row starts; one click must toggle it.
        int before = row.findViewById(R.id.ll_reply).getVisibility();
        row.findViewById(R.id.tv_jia).performClick();
        assertEquals(before == View.GONE ? View.VISIBLE : View.GONE, row.findViewById(R.id.ll_reply).getVisibility());
        // the opened holder, bound again to a replied item and then to one without a reply
        RecyclerView.Adapter adapter = rv.getAdapter();
        ((FeedbackAdapter) adapter).setData(Arrays.asList(
                GsonUtil.toBean("{\"content\":\"司机迟到\",\"is_reply\":1,\"reply\":\"已处理\"}", FeedbackBean.FeedBean.class),
                GsonUtil.toBean("{\"content\":\"派单很及时\",\"is_reply\":0,\"reply\":\"\"}", FeedbackBean.FeedBean.class)));
        // The holder the click toggled is bound again. At position 0 the item has is_reply 1, yet
        // ll_reply must be GONE, so binding resets the toggled visibility.
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, row.findViewById(R.id.ll_reply).getVisibility());
        // The unreplied item has an empty reply, and reply_content must show that instead of the
        // reply left from the previous bind.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.reply_content)).getText().toString());
    }
}
