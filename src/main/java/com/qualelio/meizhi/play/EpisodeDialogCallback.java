/*
 * On HTTP 200, turns the response body into a quiz. The question is parsed, and a full-screen
 * dialog that Back can't cancel shows its title and its options in a grid. The activity's
 * overlayLayout field is pointed at this dialog's overlay view. Taps in the grid go to
 * EpisodeClickListener and key presses go to DialogKeyListener; both reach the activity through
 * this callback. onSuccess with any other status shows nothing.
 */
package com.qualelio.meizhi.play;

import android.app.AlertDialog;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.InteractionAdapter;
import com.qualelio.meizhi.model.Question;
import com.qualelio.meizhi.util.LogUtil;

final class EpisodeDialogCallback extends AsyncResponseHandler {

    final Movie_PlayActivity activity;
    /**
     * The episode index is handed unchanged to EpisodeClickListener, which passes it to
     * showIterationDialog after a right answer.
     */
    private final int episodeIndex;

    EpisodeDialogCallback(Movie_PlayActivity movie_PlayActivity, int i) {
        activity = movie_PlayActivity;
        episodeIndex = i;
    }

    public final void onSuccess(int httpCode, String result) {
        if (httpCode == 200) {
            Question question = Question.parseQuestion(result);
            LogUtil.logError("q", question.getTitle() + "======");
            AlertDialog questionDialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
            questionDialog.show();
            // With cancelling turned off, Back doesn't close the quiz; the key listener set below
            // opens the exit dialog instead.
            questionDialog.setCancelable(false);
            Window questionWindow = questionDialog.getWindow();

            questionWindow.setContentView(R.layout.iteraction);
            ((TextView) questionWindow.findViewById(R.id.iteraction_titles)).setText(question.getTitle());
            GridView optionGrid = (GridView) questionWindow.findViewById(R.id.iteraction_gridView);
            optionGrid.setAdapter(new InteractionAdapter(activity, question.getOptions(),
                    activity.displayOptions));

            // EpisodeClickListener and DelayedHideTask reach this view only through the activity
            // field, so it must be set before any option can be tapped; each new quiz replaces it.
            activity.overlayLayout = (RelativeLayout) questionWindow.findViewById(R.id.iteraion_fasle);

            optionGrid.setOnItemClickListener(new EpisodeClickListener(this, question, episodeIndex));
            optionGrid.setSelector(R.drawable.iteraction_sele);
            questionDialog.setOnKeyListener(new DialogKeyListener(this));
        }
    }
}
