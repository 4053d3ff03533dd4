package listener;

import com.gxguoding.encounter.bean.love.OneBean;

/**
 * Receives the section a user tapped in a course directory.
 */
public interface OnSectionSelectedListener {

    void onSectionSelected(OneBean section);
}
