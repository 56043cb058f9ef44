/*
 * Stand-in for the aggregate COUNT_BIG of SQL Server, the repository database in production: H2,
 * which stands in for it here, has no such function. Hibernate's SQL Server dialect, which the JPA
 * layer of the assistant (com.raldaro.questai.config.PersistenceConfig) uses, counts rows with
 * count_big(...); repository/schema.sql creates the H2 aggregate COUNT_BIG from this class.
 */
package h2functions;

import java.sql.Connection;
import java.sql.Types;

import org.h2.api.AggregateFunction;

public final class CountBig implements AggregateFunction {

    private long count;

    @Override
    public void init(Connection connection) {
        count = 0;
    }

    @Override
    public int getType(int[] inputTypes) {
        return Types.BIGINT;
    }

    /** Counts the values that are not null, as COUNT does. */
    @Override
    public void add(Object value) {
        if (value != null) {
            count++;
        }
    }

    @Override
    public Object getResult() {
        return count;
    }
}
