/*
 * A socket login reply. It holds errno and msg, the user's ids and names, and socket_addr as a
 * host:port string.
 */
package com.driver.station.boss.net.model;

public class UserSocketBean extends BaseImData {

    /**
     * user : {"id":"5","username":"manager","nickname":"Admin","cert":"...","avatar":"/uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png"}
     * socket_addr : 127.0.0.1:2348
     */

    public UserBean user;
    public String socket_addr;

    public static class UserBean {
        /**
         * id : 5
         * username : manager
         * nickname : Admin
         * avatar : /uploads/20211213/71c675a38c9050cd9b7b34ea349765bc.png
         */

        public String id;
        public String username;
        public String nickname;
        /**
         * Absent from the comment above, but read from the reply if present.
         */
        public String cert;
        public String avatar;
    }
}
