/*
 * Follows a survey from the seller menu through to its answer. The menu's 问卷调查 cell opens the
 * survey list. The test checks the list's two rows and opens the survey with id "5" from the
 * intent the list starts. Submitting with no answers gives a toast and sends nothing. It then
 * rates every question 4 stars, picks 很好, submits again and checks the thank-you dialog. Finally
 * it unpacks the reply, which is sent as one JSON body whose questionAnswer field holds another
 * JSON string.
 */
package com.jallatix.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The survey list (opened from the seller menu's 问卷调查 cell) shows which surveys are
 * open; an open one is answered with a star rating per question and submitted, and is refused
 * while a question is unanswered.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerSurveyTest {

    @After
    public void logout() {
        // Only User.uuid is set by this test, so only it is cleared.
        User.uuid = "";
    }

    @Test
    public void answersAnOpenSurvey() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "问卷调查");
        SurveyListActivity surveys = Robolectric.buildActivity(SurveyListActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = surveys.findViewById(R.id.xRecyclerView);
        // The backend returns two surveys, so the wait ends once both rows are bound.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2));
        // Row 0 offers 参与问卷 and can still be answered; row 1, 物流体验, already shows 已提交.
        assertTrue(Screens.row(list, 0).toString(), Screens.row(list, 0).contains("参与问卷"));
        assertTrue(Screens.row(list, 1).toString(), Screens.row(list, 1).containsAll(Arrays.asList("物流体验", "已提交")));

        Screens.tap(surveys, "满意度调查");
        Intent open = shadowOf(surveys).getNextStartedActivity();
        assertEquals("5", open.getStringExtra("id"));
        SurveyDetailActivity survey = Robolectric.buildActivity(SurveyDetailActivity.class, open).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(survey, "2 客服态度?")));
        int sent = api.requests().size();
        Screens.tap(survey.findViewById(R.id.activity_survey_submit));
        assertEquals("请回答完所有问题", ShadowToast.getTextOfLatestToast());
        // The sleep gives any request sent from a background thread time to be recorded, so an
        // equal count shows that nothing was sent.
        Thread.sleep(300);
        assertEquals(sent, api.requests().size());

        ViewGroup questions = survey.findViewById(R.id.survey_detail_body_layout);
        // Each child of the body layout is one question row, and each row's rating_bar0 holds its
        // stars.
        for (int i = 0; i < questions.getChildCount(); i++) {
            ((RatingBar) questions.getChildAt(i).findViewById(R.id.rating_bar0)).setRating(4);
        }
        // Waits for 很好 to appear in the second question's row before it is tapped.
        assertTrue(Screens.runUntil(() -> Screens.contains(Screens.texts(questions.getChildAt(1)), "很好")));
        Screens.tap(survey, "很好");
        Screens.tap(survey.findViewById(R.id.activity_survey_submit));
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null));
        TextView thanks = ShadowDialog.getLatestDialog().findViewById(R.id.alter_dialog_content);
        assertEquals("十分感谢您参与此次问卷调查，祝您生活愉快。", thanks.getText().toString());
        ApiStandIn.Request reply = TestBackend.last(api, sent, "/app/login/question/setQuestionReply.htm");
        // The app posts its fields as one JSON body, whose questionAnswer is JSON text again.
        JSONObject body = JSON.parseObject(reply.params.keySet().iterator().next());
        assertEquals("u-1", body.getString("uuid"));
        JSONObject answers = JSON.parseObject(body.getString("questionAnswer"));
        assertEquals(5, answers.getIntValue("questionnaireId"));
        JSONArray each = answers.getJSONArray("questionAnswerBeanList");
        assertEquals("很好", each.getJSONObject(0).getString("answer"));
        // Index 1 is the second question, and it carries the 4 stars set in the loop.
        assertEquals(4, each.getJSONObject(1).getIntValue("star"));
    }
}
