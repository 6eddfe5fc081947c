package com.zenmelia.db;

import android.content.Context;

import com.zenmelia.body.obj.User;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Static helpers that open a FinalDb on every call.
 */
public class UserDao  {  
		
    public static void saveUser(Context context,User user) {  
        FinalDb db =FinalDb.create(context);  
        db.save(user);  
    }  
  
    /**
     * The cast holds only if findAll returns an ArrayList.
     */
    public static ArrayList<User> getAllUser(Context context) {  
        FinalDb db =FinalDb.create(context);  
        List<User> list = db.findAll(User.class);  
        return (ArrayList<User>) list;  
    }  
  
    /**
     * The three deletes run in order, each on the given user's row (by its id).
     */
    public static void deletUser(Context context,User user) {  
        FinalDb db =FinalDb.create(context);  
        db.delete(user);  
        db.deleteById(User.class, user.getId());
        db.deleteByWhere(User.class, "id=?", String.valueOf(user.getId()));
    }
    
    public static List<User> getuser(Context context,String name){
    	FinalDb db =FinalDb.create(context);  
    	// escape embedded single quotes so the name stays inside the quoted literal
    	String safeName = name == null ? null : name.replace("'", "''");
        // Doubling quotes keeps the name inside the literal: a'b becomes name='a''b'. A null name
        // concatenates as the text null.
        return db.findAllByWhere(User.class, " name='" + safeName+"'");
    }
    /***更新users***/ 
	public static void  UpdateUser(Context context,User user) {
		FinalDb db =FinalDb.create(context);
		db.update(user);
	}
}
