/*
 * Tests the node class page bean against two classes and four hosts. It covers the validators, the
 * host and power pie charts, and the create, edit and delete actions along with the pick lists of
 * hosts assigned to a class. Results are checked through the bean and also through the DAOs, with
 * findNamesByNodeClass showing which hosts ended up in a class.
 */
package com.evterio.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.evterio.infrastructure.Factories;
import com.evterio.model.NodeClass;
import com.evterio.persistence.dao.HostDAO;

import impl.eecluster.persistence.TestDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class NodeClassesBeanTest {

    private NodeClassesBean bean;

    @Before
    public void setUp() throws Exception {
        // small draws exactly 100 W and big draws 100.5 W, which puts them on either side of the
        // 100 W pie edge. h4 has no class, so it starts as the only unspecified host.
        TestDatabase.recreate(
                "INSERT INTO node_class (name, power_consumption, flops) VALUES ('small', 100, 1e9), ('big', 100.5, 1e10)",
                "INSERT INTO host (name, node_class) VALUES ('h1', 'small'), ('h2', 'small'), ('h3', 'big'), ('h4', NULL)");
        bean = new NodeClassesBean();
    }

    @Test
    public void powerConsumptionAndFlopsMustBePositive() throws Exception {
        // 0.5 passes both validators and null fails both. A power of 0 and FLOPS of -1 are also
        // rejected.
        bean.validatePowerConsumption(null, null, 0.5f);
        bean.validateFLOPS(null, null, 0.5);
        assertThrows(ValidatorException.class, () -> bean.validatePowerConsumption(null, null, null));
        assertThrows(ValidatorException.class, () -> bean.validatePowerConsumption(null, null, 0f));
        assertThrows(ValidatorException.class, () -> bean.validateFLOPS(null, null, null));
        assertThrows(ValidatorException.class, () -> bean.validateFLOPS(null, null, -1.0));
    }

    /**
     * Built for each test instance, like the bean, and used to read host assignments straight from
     * storage.
     */
    private final HostDAO hosts = Factories.persistence.createHostDAO();

    @Test
    public void listClassesAndDrawThePies() throws Exception {
        assertNull(bean.loadNodeClasses());
        assertEquals(2, bean.getNodeClasses().size());
        Map<String, Number> hostPie = bean.getHostPieModel().getData();
        // Hosts are counted per class name, and hosts without a class are grouped under
        // "Unspecified class".
        assertEquals(2, hostPie.get("small"));
        assertEquals(1, hostPie.get("big"));
        assertEquals(1, hostPie.get("Unspecified class"));
        Map<String, Number> powerPie = bean.getPowerPieModel().getData();
        // 100 W falls in "Up to 100 Watts" and 100.5 W falls in "(100 - 200] Watts", so the lower
        // bucket includes its upper edge.
        assertEquals(1, powerPie.get("Up to 100 Watts"));
        assertEquals(1, powerPie.get("(100 - 200] Watts"));
    }

    @Test
    public void createClassWithPickedHosts() throws Exception {
        bean.getNewNodeClass().setName("gpu");
        bean.getNewNodeClass().setPowerConsumption(700);
        bean.getNewNodeClass().setFLOPS(1e12);
        // Moving h3 and h4 from the source list to the target list picks them for the new class,
        // as the pick list would. h3 leaves big, and h4 gets a class for the first time.
        bean.getNewNodeClassHosts().getSource().removeAll(Arrays.asList("h3", "h4"));
        bean.getNewNodeClassHosts().getTarget().addAll(Arrays.asList("h3", "h4"));
        assertNull(bean.saveNewNodeClass());

        assertEquals(1e12, Factories.persistence.createNodeClassDAO().find("gpu").getFLOPS(), 0);
        assertEquals(Arrays.asList("h3", "h4"), hosts.findNamesByNodeClass("gpu"));
        // Saving empties the target list. The new name then fails validation as taken, just as the
        // empty name does.
        assertEquals(Collections.emptyList(), bean.getNewNodeClassHosts().getTarget());
        bean.validateName(null, null, "other");
        assertThrows(ValidatorException.class, () -> bean.validateName(null, null, ""));
        assertThrows(ValidatorException.class, () -> bean.validateName(null, null, "gpu"));
    }

    @Test
    public void editClassMovesHostsInAndOut() throws Exception {
        bean.loadNodeClasses();
        // Index 1 is "small", so the class list comes back with "big" first.
        NodeClass small = bean.getNodeClasses().get(1);
        bean.setEditNodeClass(small);
        // Choosing a class to edit fills the target with that class's hosts and the source with
        // every other host, whether in another class or in none.
        assertEquals(Arrays.asList("h1", "h2"), bean.getEditNodeClassHosts().getTarget());
        assertEquals(Arrays.asList("h3", "h4"), bean.getEditNodeClassHosts().getSource());
        small.setPowerConsumption(250);
        bean.getEditNodeClassHosts().getTarget().remove("h1");
        bean.getEditNodeClassHosts().getTarget().add("h4");
        // The update stores both the new power value and the new membership: h1 leaves, h4 joins
        // and h2 stays.
        assertNull(bean.updateNodeClass());

        // A successful update also clears the class being edited.
        assertNull(bean.getEditNodeClass());
        assertEquals(250, Factories.persistence.createNodeClassDAO().find("small").getPowerConsumption(), 0);
        assertEquals(Arrays.asList("h2", "h4"), hosts.findNamesByNodeClass("small"));

        bean.setEditNodeClass(small);
        bean.clearEditNodeClass();
        assertNull(bean.getEditNodeClass());
    }

    @Test
    public void deletedClassLeavesItsHostsUnspecified() throws Exception {
        assertNull(bean.deleteNodeClass("small"));
        bean.loadNodeClasses();
        assertEquals(1, bean.getNodeClasses().size());
        // h1 and h2 join h4, which already had no class, so three hosts are unspecified after the
        // delete.
        assertEquals(3, bean.getHostPieModel().getData().get("Unspecified class"));
    }
}
