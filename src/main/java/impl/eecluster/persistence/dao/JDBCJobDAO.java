/*
 * Loads jobs in short form: findAllShort runs one statement, and parseElement turns every row into
 * a Job. Each Job gets its id, slots, start time and end time, plus its parallel environment when
 * the row names one.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.Job;
import com.evterio.model.ParallelEnvironment;
import com.evterio.persistence.dao.JobDAO;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of Job element.
 */
public class JDBCJobDAO extends JDBCBaseDAO implements JobDAO {

    @Override
    public List<Job> findAllShort() throws RuntimeException, PersistenceException {
        return query("JOB_selectAllShort", JDBCJobDAO::parseElement);
    }

    private static Job parseElement(ResultSet rs) throws SQLException {
        Job job = new Job();
        job.setId(JDBCHelper.getLong(rs, "id"));
        job.setSlots(JDBCHelper.getInt(rs, "slots"));
        job.setStart_time(JDBCHelper.getTimestamp(rs, "start_time"));
        job.setEnd_time(JDBCHelper.getTimestamp(rs, "end_time"));
        // When a row has no pe_name, the job's environment stays unset and no empty
        // ParallelEnvironment is built. pe_type is read only in this case.
        if (JDBCHelper.getString(rs, "pe_name") != null) {
            ParallelEnvironment pe = new ParallelEnvironment();
            pe.setName(JDBCHelper.getString(rs, "pe_name"));
            pe.setType(JDBCHelper.getInt(rs, "pe_type"));
            job.setPe(pe);
        }
        return job;
    }
}
