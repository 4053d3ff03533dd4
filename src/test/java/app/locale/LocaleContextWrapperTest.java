/*
 * Checks that LocaleContextWrapper.wrap returns a context whose resources use the language asked
 * for, read from the first configured locale.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleContextWrapperTest {

    private static String language(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void wrapSwitchesLanguageAndKeepsItForEmptyOrSame() {
        Context app = RuntimeEnvironment.getApplication();
        String before = language(app);
        // An empty code, or the language already in use, leaves the language as it was; only a
        // different code such as fr switches it.
        assertEquals(before, language(LocaleContextWrapper.wrap(app, "")));
        assertEquals(before, language(LocaleContextWrapper.wrap(app, before)));
        ContextWrapper french = LocaleContextWrapper.wrap(app, "fr");
        assertEquals("fr", language(french));
    }
}
