/*
 * Writes two module templates and a model file into a temporary folder, loads the model through
 * ModuleTemplatesManager and ModelLoader, runs one Experiment step and reads the receiver's in
 * port. The manager is given only the templates folder, so every template file is written before
 * the load. Each template is a module.xml describing parameters and ports plus a logics.bsh script
 * with init, process and reset.
 */
package com.belmeza.des3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.des3d.xml.ModelLoader;
import com.belmeza.des3d.xml.ModuleTemplatesManager;
import com.belmeza.io.WFileDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Two scripted modules read from module.xml/logics.bsh templates and a model.xml: the sender
 * writes its parameter on its out port, and one experiment step delivers it to the receiver.
 */
public class ScriptedModelTest {

    /**
     * TemporaryFolder gives the test a fresh directory and removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates any missing parent folders first, since each template sits in its own subfolder.
     */
    private void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void valuePassesBetweenConnectedModulesInOneStep() throws Exception {
        File templates = tmp.newFolder("templates");
        write(new File(templates, "sender/module.xml"),
                "<module name='sender'><parameters>"
                + "<parameter name='value' type='double' default-value='1.5'/></parameters>"
                + "<in-ports/><out-ports><port name='out' type='double' port-type='queue'/></out-ports>"
                + "</module>");
        // On each process call the script reads the value parameter and writes it to the out port;
        // init and reset are empty but still defined.
        write(new File(templates, "sender/logics.bsh"),
                "init(Object e) {}\n"
                + "process(double dt, Object e) { _outPorts.get(\"out\").write(_params.get(\"value\").getValue()); }\n"
                + "reset() {}\n");
        write(new File(templates, "receiver/module.xml"),
                "<module name='receiver'><parameters/>"
                + "<in-ports><port name='in' type='double' port-type='queue'/></in-ports><out-ports/>"
                + "</module>");
        write(new File(templates, "receiver/logics.bsh"),
                "init(Object e) {}\nprocess(double dt, Object e) {}\nreset() {}\n");
        File modelFile = new File(tmp.getRoot(), "model.xml");
        // tx overrides value with 42.0, and the single connection joins tx.out to rx.in.
        write(modelFile,
                "<model name='pair'><modules>"
                + "<module-instance name='tx' type='sender'><param name='value'>42.0</param></module-instance>"
                + "<module-instance name='rx' type='receiver'/></modules>"
                + "<connections><connection><port-out module='tx' port='out'/>"
                + "<port-in module='rx' port='in'/></connection></connections></model>");

        ModuleTemplatesManager manager = new ModuleTemplatesManager();
        manager.setLoadingPath(new WFileDataSource(templates));
        Model model = new ModelLoader().load(modelFile, manager);
        assertEquals(2, model.getEntities().size());
        // tx comes from a template with a script, so the loader builds it as a ScriptedModule.
        assertTrue(model.getEntity("tx") instanceof ScriptedModule);

        Experiment experiment = new Experiment();
        experiment.setModel(model);
        experiment.init();
        assertTrue(experiment.step(0.1));

        // Reading 42.0 rather than the template default 1.5 shows the instance parameter reached
        // the script and the queue carried it to rx within the same step.
        assertEquals(42.0, model.getEntity("rx").getInPort("in").read());
    }
}
