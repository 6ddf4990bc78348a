package app.orm;

import com.orm.SugarRecord;

/**
 * The app's name for Sugar ORM's record class: screens run their queries through its static
 * methods (findWithQuery, listAll, findById, saveInTx, ...).
 */
public class DatabaseHelper extends SugarRecord {
}
