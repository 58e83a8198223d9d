/*
 * Runs the XJC command-line driver with the -Xphew option on a sample schema, then searches the
 * generated Color source text for the expected constant declarations.
 */
package pl.ixranix.xjc.phew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.tools.xjc.Driver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhewPluginTest {

    /**
     * The rule gives each test a fresh output directory, so files from an earlier run cannot
     * satisfy the checks.
     */
    @Rule
    public TemporaryFolder out = new TemporaryFolder();

    // XJC finds the plug-in through its service file and names each constant after its value
    @Test
    public void namesConstantsAfterLexicalValues() throws Exception {
        String dir = out.getRoot().getPath();
        // An exit code of 0 means generation succeeded; the source is then read from the generated
        // package directory.
        assertEquals(0, Driver.run(new String[] {"-Xphew", "-d", dir, "example/colors.xsd"}, System.out, System.out));
        String java = new String(Files.readAllBytes(new File(dir, "generated/Color.java").toPath()), "UTF-8");
        // Each entry pairs a constant name with its literal value: "1a" gains a leading
        // underscore, the keyword "default" a trailing one, and "+x" becomes "-x"'s name plus an
        // underscore.
        for (String constant : new String[] {"red(\"red\")", "darkBlue(\"darkBlue\")", "_1a(\"1a\")", "__x(\"-x\")", "__(\"\")",
                "default_(\"default\")", "__x_(\"+x\")"}) {
            // The whole generated source goes into the failure message, so a mismatch shows what
            // was actually produced.
            assertTrue(constant + " in\n" + java, java.contains(constant));
        }
    }
}
