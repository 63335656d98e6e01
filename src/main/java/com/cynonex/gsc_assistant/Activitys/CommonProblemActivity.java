package com.cynonex.gsc_assistant.Activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.cynonex.gsc_assistant.R;
import com.cynonex.gsc_assistant.View.GSCTitleBar;
import com.cynonex.gsc_assistant.databinding.ActivityCommonProblemBinding;
import com.cynonex.gsc_assistant.databinding.ListFooterCommonProblemBinding;
import com.cynonex.gsc_assistant.databinding.ListItemCommonProblemBinding;

/**
 * FAQ screen: a list of questions with their answers (R.array.faq_questions and
 * R.array.faq_answers, same order and length) and the layout's closing note as the list footer.
 */
public class CommonProblemActivity extends AppCompatActivity {

    /**
     * The title bar is set up before the content view is inflated and set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new GSCTitleBar().getTitleBar(this, getString(R.string.faq_title));
        ActivityCommonProblemBinding binding = ActivityCommonProblemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ListFooterCommonProblemBinding footer = ListFooterCommonProblemBinding.inflate(getLayoutInflater(),
                binding.listviewCommonProblem, false);
        // The footer has no data and is not selectable, so taps on it do nothing and the adapter
        // is never asked for a footer row.
        binding.listviewCommonProblem.addFooterView(footer.getRoot(), null, false);
        binding.listviewCommonProblem.setAdapter(new ProblemAdapter(
                getResources().getStringArray(R.array.faq_questions),
                getResources().getStringArray(R.array.faq_answers)));
    }

    private class ProblemAdapter extends BaseAdapter {
        private final String[] questions;
        private final String[] answers;

        ProblemAdapter(String[] questions, String[] answers) {
            this.questions = questions;
            this.answers = answers;
        }

        @Override
        public int getCount() {
            // The count comes from the questions alone. The answers array must be at least as
            // long, or getView throws ArrayIndexOutOfBoundsException.
            return questions.length;
        }

        @Override
        public Object getItem(int position) {
            return questions[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id. Ids stay stable only while the arrays do not change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again instead of inflated, which keeps list scrolling from
            // creating a view per row.
            ListItemCommonProblemBinding item = convertView == null
                    ? ListItemCommonProblemBinding.inflate(getLayoutInflater(), parent, false)
                    : ListItemCommonProblemBinding.bind(convertView);
            item.textViewCommonProblemTitle.setText(questions[position]);
            item.textViewCommonProblemContent.setText(answers[position]);
            return item.getRoot();
        }
    }
}
