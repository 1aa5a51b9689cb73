package tmpdbg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class DbgSvcTest {
    @Test public void dump() throws Exception {
        android.content.SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("", 0);
        long t = System.currentTimeMillis();
        while (!p.contains("") && System.currentTimeMillis() - t < 30000) Thread.sleep(20);
        System.out.println("WAITED=" + (System.currentTimeMillis() - t));
    }
}
