/*
 * An XJC plugin, enabled by -Xphew, that renames enum constants in the schema model before Java
 * code is generated. XJC calls postProcessModel on the model before building the outline, and all
 * the renaming happens there. For each enum, the constants are rebuilt in their original order,
 * each named by name() and then made a valid, unique identifier.
 */
package pl.ixranix.xjc.phew;

import com.sun.tools.xjc.Options;
import com.sun.tools.xjc.Plugin;
import com.sun.tools.xjc.model.CEnumConstant;
import com.sun.tools.xjc.model.CEnumLeafInfo;
import com.sun.tools.xjc.model.Model;
import com.sun.tools.xjc.outline.Outline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.lang.model.SourceVersion;

import org.xml.sax.ErrorHandler;

public class PhewPlugin extends Plugin {

    @Override
    public boolean run(Outline outline, Options opt, ErrorHandler errorHandler) {
        // The outline step has nothing to do, and returning true reports success.
        return true;
    }

    @Override
    public String getOptionName() {
        return "Xphew";
    }

    @Override
    public String getUsage() {
        return "  -Xphew              :  name generated enum constants after their lexical values";
    }

    // Replaces every enum constant with one named after its lexical value
    @Override
    public void postProcessModel(Model model, ErrorHandler errorHandler) {
        for (CEnumLeafInfo enumInfo : model.enums().values()) {
            // The copy is needed because members is cleared and refilled below.
            List<CEnumConstant> constants = new ArrayList<>(enumInfo.members);
            enumInfo.members.clear();
            Set<String> names = new HashSet<>();
            for (CEnumConstant c : constants) {
                // Keywords, "_" too, and names taken in this enum get '_' appended
                String name = name(c);
                // For example, the values "a-b" and "a_b" both map to a_b, so the second becomes
                // a_b_.
                while (!SourceVersion.isName(name) || !names.add(name)) {
                    name += "_";
                }
                // Only the name changes. The javadoc, lexical value, schema component,
                // customizations and locator are carried over.
                enumInfo.members.add(new CEnumConstant(name, c.javadoc, c.getLexicalValue(), c.getSchemaComponent(), c.getCustomizations(), c.getLocator()));
            }
        }
    }

    // Turns the lexical value into a Java identifier, using '_' for characters that are not allowed
    private String name(CEnumConstant constant) {
        StringBuilder name = new StringBuilder();
        String value = constant.getLexicalValue();
        if (value.isEmpty()) {
            return "_";
        }
        char first = value.charAt(0);
        // For example, the value "1st" gets a leading underscore and becomes "_1st".
        name.append(Character.isJavaIdentifierStart(first) ? "" : "_");
        for (char c : value.toCharArray()) {
            name.append(Character.isJavaIdentifierPart(c) ? c : "_");
        }
        return name.toString();
    }
}
