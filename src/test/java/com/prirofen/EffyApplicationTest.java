package com.prirofen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirofen.app.database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EffyApplicationTest {

    @Test
    public void applicationStartsAndOpensTheDatabase() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EffyApplication);
        assertNotNull(DatabaseManager.getInstance());
        assertTrue(DatabaseManager.getInstance().getHelper().getUserDetailsDAO().isTableExists());
    }
}
