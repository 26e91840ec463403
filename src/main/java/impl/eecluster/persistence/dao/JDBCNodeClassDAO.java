/*
 * Maps node classes to and from their table, each class keyed by name and carrying power
 * consumption and FLOPS. Both writes pass values in the same order with the name last. Both reads
 * build their objects through parseElement.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.NodeClass;
import com.evterio.persistence.dao.NodeClassDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of NodeClass element.
 */
public class JDBCNodeClassDAO extends JDBCBaseDAO implements NodeClassDAO {

    @Override
    public void create(NodeClass element) throws RuntimeException, EntityExistsException, PersistenceException {
        // The parameter order matches update below: power, then FLOPS, then the name.
        insert("NODE_CLASS_insert", element.getPowerConsumption(), element.getFLOPS(), element.getName());
    }

    @Override
    public NodeClass find(String name) throws RuntimeException, PersistenceException {
        return queryOne("NODE_CLASS_select", JDBCNodeClassDAO::parseElement, name);
    }

    @Override
    public List<NodeClass> findAll() throws RuntimeException, PersistenceException {
        return query("NODE_CLASS_selectAll", JDBCNodeClassDAO::parseElement);
    }

    @Override
    public void update(NodeClass element) throws RuntimeException, PersistenceException {
        update("NODE_CLASS_update", element.getPowerConsumption(), element.getFLOPS(), element.getName());
    }

    @Override
    public void delete(String name) throws RuntimeException, PersistenceException {
        update("NODE_CLASS_delete", name);
    }

    private static NodeClass parseElement(ResultSet rs) throws SQLException {
        NodeClass nodeClass = new NodeClass();
        nodeClass.setName(JDBCHelper.getString(rs, "name"));
        // These two columns use the plain ResultSet getters, so an SQL NULL reads as 0 here.
        nodeClass.setPowerConsumption(rs.getFloat("power_consumption"));
        nodeClass.setFLOPS(rs.getDouble("flops"));
        return nodeClass;
    }
}
