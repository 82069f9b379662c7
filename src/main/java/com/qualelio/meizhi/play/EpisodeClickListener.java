/*
 * Checks the option tapped in the quiz grid against the question's answer.
 */
package com.qualelio.meizhi.play;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.qualelio.meizhi.model.Question;

final class EpisodeClickListener implements AdapterView.OnItemClickListener {

    private final Question question;
    private final int episodeIndex;
    final EpisodeDialogCallback parent;

    EpisodeClickListener(EpisodeDialogCallback parent, Question question, int episodeIndex) {
        this.parent = parent;
        this.question = question;
        this.episodeIndex = episodeIndex;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Options are compared by 1-based position as text. Tapping the second cell matches an
        // answer of "2" and calls the activity's showIterationDialog with episodeIndex. A miss
        // shows the overlay, and DelayedHideTask hides it again after 1000 ms.
        if (question.getAnswer().equals(String.valueOf(i + 1))) {
            parent.activity.showIterationDialog(episodeIndex);
        } else {
            parent.activity.overlayLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new DelayedHideTask(this), 1000L);
        }
    }

}
