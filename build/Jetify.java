/*
 * Runs the Jetifier processor once over a single input and output jar pair given on the command
 * line, using the library's default mapping config and keeping previous timestamps.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

/** Rewrites android.support references in a jar to androidx: java -cp JETIFIER Jetify.java in.jar out.jar */
public class Jetify {
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // args[0] is read and args[1] is written; with fewer than two arguments this throws
        // ArrayIndexOutOfBoundsException before any work is done.
        p.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
