/*
 * Robolectric tests of the app's start: with no stored profile Phone.launch ends on SignUp after
 * three item groups load, "Tea & Coffee" first; given a profile, it ends on MainActivity.
 */
package alrilin.rrmegamall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void loadsTheGroupsThenOpensSignUpWithoutAProfile() throws Exception {
        assertTrue(Phone.launch() instanceof SignUp);
        assertEquals(3, GeneralDeclarations.GroupList.size());
        assertEquals("Tea & Coffee", GeneralDeclarations.GroupList.get(0).getGroupName());
    }

    @Test
    public void opensMainActivityWithAStoredProfile() throws Exception {
        assertTrue(Phone.launch("Asha", "9000000100", "12 Lake Road") instanceof MainActivity);
    }
}
