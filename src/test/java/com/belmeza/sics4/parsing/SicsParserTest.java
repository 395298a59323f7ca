/*
 * Tests the SICS parser end to end. Each test feeds program source through a StringReader into
 * SicsParser.loadProgram and inspects the Program and Tasks it returns. A task's instructions form
 * a linked list, walked from currentInstruction through next after init(), and the task runs by
 * calling step until it returns false. The tests cover the instruction kinds built per task, loop
 * and comparison results, per-task modal parameters, comparing paths of different length, and a
 * syntax error.
 */
package com.belmeza.sics4.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.Program;
import com.belmeza.sics4.header.Task;
import com.belmeza.sics4.instructions.Assign;
import com.belmeza.sics4.instructions.Exit;
import com.belmeza.sics4.instructions.IfController;
import com.belmeza.sics4.instructions.Instruction;
import com.belmeza.sics4.instructions.MachineDecl;
import com.belmeza.sics4.instructions.MoveToLocation;
import com.belmeza.sics4.instructions.NumberDecl;
import com.belmeza.sics4.instructions.PoseDecl;
import com.belmeza.sics4.instructions.SetModalParameter;
import com.belmeza.sics4.instructions.WaitValue;

import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SicsParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates an empty defaults.properties in the temporary folder on each call and hands its
     * stream to loadProgram. Try-with-resources closes the stream once loading returns. Parser
     * exceptions propagate to the caller, which is what lets refusesMissingSemicolon expect
     * ParseException.
     */
    private Program parse(String source) throws Exception {
        // the program reads its default modal parameters from a properties file
        try (FileInputStream defaults = new FileInputStream(tmp.newFile("defaults.properties"))) {
            return new SicsParser(new StringReader(source)).loadProgram(defaults);
        }
    }

    /**
     * Calls init first so the walk starts where init leaves currentInstruction, then follows next
     * until null. Declarations count as instructions in the result.
     */
    private static List<Class<?>> instructionTypes(Task task) {
        task.init();
        List<Class<?>> types = new ArrayList<>();
        for (Instruction i = task.currentInstruction; i != null; i = i.next) {
            types.add(i.getClass());
        }
        return types;
    }

    @Test
    public void parsesTasksAndInstructions() throws Exception {
        Program program = parse(
                "program demo;\n"
                + "task main {\n"
                + "  worlddef {\n"
                + "    machine robot = \"robot.xml\";\n"
                + "  }\n"
                + "  vardef {\n"
                + "    number count = 5, total;\n"
                + "    pose home;\n"
                + "  }\n"
                + "  move robot to home speed 50 acc 10 motiontype linear;\n"
                + "  wait 100;\n"
                + "  count = 3;\n"
                + "  if (count > 2) {\n"
                + "    wait 10;\n"
                + "  }\n"
                + "  exit;\n"
                + "}\n"
                + "task helper {\n"
                + "\tspeed 20;\n"
                + "\twait 5;\n"
                + "}\n");

        Task main = program.findTask("main");
        Task helper = program.findTask("helper");
        assertNotNull(main);
        assertNotNull(helper);
        // "number count = 5, total" yields one NumberDecl per declared name. The if block is a
        // single IfController, and its inner wait is absent from the top-level chain.
        assertEquals(Arrays.asList(MachineDecl.class, NumberDecl.class, NumberDecl.class,
                PoseDecl.class, MoveToLocation.class, WaitValue.class, Assign.class,
                IfController.class, Exit.class), instructionTypes(main));
        // The tab-indented "speed 20;" parses as a SetModalParameter.
        assertEquals(Arrays.asList(SetModalParameter.class, WaitValue.class),
                instructionTypes(helper));
        // line numbers come from the token positions
        main.init();
        // The hops pass MachineDecl, NumberDecl count, NumberDecl total and PoseDecl, landing on
        // the MoveToLocation.
        Instruction move = main.currentInstruction.next.next.next.next;
        assertEquals(10, move.getLineNumber());
    }

    @Test
    public void runsForLoopComparisonsAndPointDeclarations() throws Exception {
        Task main = parse(
                "program demo;\n"
                + "task main {\n"
                + "  vardef {\n"
                + "    number i, n = 0, gt = 0, lt = 0;\n"
                + "    point p = [1, 2, 3];\n"
                + "    number y = p[2];\n"
                + "  }\n"
                + "  for i = 0, (i < 3), 1 {\n"
                + "    n = i;\n"
                + "  }\n"
                + "  if (5 > n) {\n"
                + "    gt = 1;\n"
                + "  }\n"
                + "  if (1 < n) {\n"
                + "    lt = 1;\n"
                + "  }\n"
                + "}\n").findTask("main");
        main.init();
        // Runs until step reports no more work; the cap of 100 ends the loop if the program never
        // finishes.
        for (int steps = 0; main.step(null) && steps < 100; steps++) {
        }
        // Traced: i takes 0, 1, 2 and n copies it each pass, so n ends at 2 while i stops at 3. 5
        // > 2 sets gt and 1 < 2 sets lt. p[2] on [1, 2, 3] gives 2.0, so point indexing starts at
        // 1.
        List<Double> values = new ArrayList<>();
        for (String id : new String[] {"i", "n", "gt", "lt", "y"}) {
            values.add(((NumberDecl) main.findDeclaration(id)).getValue());
        }
        // The loop variable stops at the first value failing the condition; "5 > n" and "1 < n"
        // read n; y is the second coordinate of p.
        assertEquals(Arrays.asList(3.0, 2.0, 1.0, 1.0, 2.0), values);
    }

    @Test
    public void modalParametersArePerTaskAndKeptOnInvalidValue() throws Exception {
        // Two tasks with one instruction each, which is enough to read and write their modal
        // parameters.
        Program program = parse("program demo;\ntask main {\n  wait 1;\n}\ntask helper {\n  wait 1;\n}\n");
        Task main = program.findTask("main");
        Task helper = program.findTask("helper");
        // Read before main changes speed, to show that main's setting does not reach helper.
        String helperSpeed = helper.getModalParValue("speed");
        main.setModalParValue("speed", "20");
        try {
            // A non-numeric speed is refused with ValueException, and the assertion below shows
            // the earlier "20" is kept.
            main.setModalParValue("speed", "fast");
            fail("accepted a non-numeric speed");
        } catch (ValueException expected) {
        }
        assertEquals("20", main.getModalParValue("speed"));
        assertEquals(helperSpeed, helper.getModalParValue("speed"));
    }

    @Test(expected = UncomparableException.class)
    public void emptyPathIsUncomparableWithLongerPath() throws Exception {
        // Path e is declared with no value while p holds one location. Comparing them in the if
        // condition makes the first step throw UncomparableException.
        Task main = parse(
                "program demo;\n"
                + "task main {\n"
                + "  vardef {\n"
                + "    location a = [1, 2, 3, 1, 0, 0, 0];\n"
                + "    path e, p = [a];\n"
                + "    number n = 0;\n"
                + "  }\n"
                + "  if (e == p) {\n"
                + "    n = 1;\n"
                + "  }\n"
                + "}\n").findTask("main");
        main.init();
        main.step(null);
    }

    @Test(expected = ParseException.class)
    public void refusesMissingSemicolon() throws Exception {
        // "wait 100" lacks its semicolon before exit, so loadProgram has to throw ParseException.
        parse("program demo;\ntask main {\n  wait 100\n  exit;\n}\n");
    }
}
