package smoke
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun runs() { check(RuntimeEnvironment.getApplication().getString(com.sy.adsdk.R.string.syad_sdk_name) == "SY Ad SDK") }
}
