package com.driver.station.boss.ui.login;

import com.driver.station.boss.AppTestCase;
import com.driver.station.boss.ui.mine.auth.AuthRoleSelectActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void newUserLogsInWithSmsCodeAndIsSentToCertification() {
        assertStarted(AuthRoleSelectActivity.class, login(newPhone()));
    }

    @Test
    public void certifiedUserComesBackToNavigation() {
        certifiedUser();
    }
}
