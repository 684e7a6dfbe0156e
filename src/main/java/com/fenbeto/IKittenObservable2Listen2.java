package com.fenbeto;

/**
 * SQL Kitten listen to Database Connection Observable interface.
 */
public interface IKittenObservable2Listen2 {

    /**
     * Whether a commit or rollback has been performed.
     *
     * @return boolean
     */
    public boolean isCommitedRollbacked();

    /**
     * Whether the resultset is updatable before a commit or rollback.
     *
     * @return boolean
     */
    public boolean isResultSetUpdatableBeforeCommitOrRollback();

    /**
     * Whether the resultset is updatable after a commit or rollback.
     *
     * @return boolean
     */
    public boolean isResultSetUpdatableAfterCommitOrRollback();


}
