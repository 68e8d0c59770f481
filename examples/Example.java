/*
 * Runs a short demonstration of the library between registering and unregistering its singleton
 * instance. In order, it sorts a three-element list, parses and pretty-prints a JSON text, writes
 * a temporary file and reads it back, and runs an echo command through the shell service. Each
 * result is printed to standard output, and the finally block unregisters even when one of these
 * steps throws.
 */
import java.nio.file.Files;

import nut.java.portable.lib.common.admin.JavaPortableLibCommonLibrary;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StandardOpenOption;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.shell.handler._HandlerShell;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * Starts the library, uses a few of its handlers on its own input, prints the results and stops it.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        JavaPortableLibCommonLibrary.instance().register();
        try {
            final _IList<Integer> list = _HandlerCollection.arrayListOf(3, 1, 2);
            // Integer::compare gives ascending order, so the elements 3, 1, 2 end up as 1, 2, 3.
            list.sort(Integer::compare);
            System.out.println("sorted list: " + list);

            final _IJSONObject json = _HandlerSObject.factory().newJsonRoot().parse("{\"name\": \"nut\", \"tags\": [\"a\", true]}");
            System.out.println("json: " + json.toString(StandardWriteOption.PRETTY));

            // The file sits in a newly created temporary directory, so it does not exist before
            // the write with CREATE.
            final Path file = Path.of(Files.createTempDirectory("example").toString(), "hello.txt");
            _HandlerIO.repo().write("hello from a file", FileOptions.of(file, StandardOpenOption.CREATE));
            System.out.println("file: " + _HandlerIO.repo().readString(FileOptions.of(file)));

            // print rather than println, because the text written by echo already ends with a
            // newline; waitFor comes before reading the output.
            System.out.print("shell: " + _HandlerShell.service().emptyProcessBuilder().command("echo", "hello from bash")
                    .start().waitFor().outReader().readString());
        } finally {
            JavaPortableLibCommonLibrary.instance().unregister();
        }
    }
}
