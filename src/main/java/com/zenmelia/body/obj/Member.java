package com.zenmelia.body.obj;

import java.io.Serializable;

/**
 * 会员（TicketDetails 中的字段，未读取任何字段）
 */
public class Member implements Serializable {
}
