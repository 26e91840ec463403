/*
 * Stores login accounts as username, password and security group, with username as the key. create
 * and update both bind the username, but at different positions, and every read maps rows through
 * parseElement. A second create with an existing username is refused with EntityExistsException,
 * as PersistenceTest checks.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.UserRealm;
import com.evterio.persistence.dao.UserRealmDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of UserRealm element.
 */
public class JDBCUserRealmDAO extends JDBCBaseDAO implements UserRealmDAO {

    @Override
    public void create(UserRealm element) throws RuntimeException, EntityExistsException, PersistenceException {
        insert("USER_REALM_insert", element.getUsername(), element.getPassword(), element.getSecurityGroup());
    }

    @Override
    public UserRealm find(String username) throws RuntimeException, PersistenceException {
        return queryOne("USER_REALM_select", JDBCUserRealmDAO::parseElement, username);
    }

    @Override
    public List<UserRealm> findAll() throws RuntimeException, PersistenceException {
        return query("USER_REALM_selectAll", JDBCUserRealmDAO::parseElement);
    }

    @Override
    public void update(UserRealm element) throws RuntimeException, PersistenceException {
        // The key binds last here, after the password and the group, while create binds it first.
        update("USER_REALM_update", element.getPassword(), element.getSecurityGroup(), element.getUsername());
    }

    @Override
    public void delete(String username) throws RuntimeException, PersistenceException {
        update("USER_REALM_delete", username);
    }

    private static UserRealm parseElement(ResultSet rs) throws SQLException {
        UserRealm user = new UserRealm();
        user.setUsername(JDBCHelper.getString(rs, "username"));
        user.setPassword(JDBCHelper.getString(rs, "password"));
        // ConfigurationBeanTest expects this column to read 1 for a user saved through the bean.
        user.setSecurityGroup(JDBCHelper.getInt(rs, "security_group"));
        return user;
    }
}
