/*
 * Callback that receives the File a crash report was saved to.
 */
package ce.salesmanage.utils.crasherror;

import java.io.File;

public interface CrashListener {
    public void afterSaveCrash(File crashFile);
}
