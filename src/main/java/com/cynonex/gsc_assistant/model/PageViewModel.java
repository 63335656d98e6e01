package com.cynonex.gsc_assistant.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Holds a tab page's index; getText emits once the index is set.
 */
public class PageViewModel extends ViewModel {

    private final MutableLiveData<Integer> mIndex = new MutableLiveData<>();
    /**
     * map runs only after mIndex has a value, so getText emits nothing before setIndex; index 2
     * gives "section 2".
     */
    private final LiveData<String> mText = Transformations.map(mIndex, input -> "section " + input);

    public void setIndex(int index) {
        // setValue must be called on the main thread.
        mIndex.setValue(index);
    }

    public LiveData<String> getText() {
        return mText;
    }
}
