/*
 * Lets permitted staff mute server chat and cancels messages that contain listed words. The
 * mutechat command flips a shared flag that a lowest-priority chat listener reads to cancel
 * messages from players without the bypass permission. A second chat listener cancels messages
 * with a listed word and alerts players holding the notify permission. Message texts come from the
 * Chat-Prefix and No-Permission-Message settings, which are seeded into the config when the plugin
 * enables.
 */
package me.tim.chatcontrol;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatControl extends JavaPlugin implements CommandExecutor,EventListener,Listener{
	
    // Runs as soon as the plugin enables
    
	@Override
	    public void onEnable() {
	        System.out.println("[ChatManage] Version 1.0.0");
	        this.getCommand("mutechat").setExecutor(this);
	        Bukkit.getServer().getPluginManager().registerEvents(this, this);
	        loadConfiguration();
	    }
	 
	    // Runs as soon as the server disables our plugin
	    @Override
	    public void onDisable() {
	    	this.saveConfig();
	    }
	    
	    // Configuration for the plugin
	    private void loadConfiguration() {
	        this.getConfig().addDefault("No-Permission-Message", "You do not have the required permission! ");
	        this.getConfig().addDefault("Chat-Prefix", "[Server] ");
	    
	        // copyDefaults makes the defaults part of the saved config, so the first save writes
	        // both keys to disk while values already in the file are kept.
	        this.getConfig().options().copyDefaults(true);
	        saveConfig();
	    }
	
	 /**
	  * Volatile because the command toggles it on the main thread while the chat listeners may
	  * read it on an async chat thread.
	  */
	 private volatile boolean chatEnabled = true;

	    /**
	     * LOWEST priority runs this before the filter listener below. When chat is muted, a bypass
	     * holder's event is explicitly un-cancelled, but the word filter can still cancel it
	     * afterwards.
	     */
	    @EventHandler(priority = EventPriority.LOWEST)
	    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
	        if(chatEnabled == false) {
	            if(event.getPlayer().hasPermission("chatmanage.bypass")) {
	                event.setCancelled(false);
	            }else {
	                event.setCancelled(true); 
	            }
	        }
	    }
	    
	    @EventHandler
	    public void chat(AsyncPlayerChatEvent event) {
	    	
	        // Matching is a plain substring test on the lowercased message, so a listed word
	        // inside a longer word also cancels the message.
	        List<String> list = new ArrayList<String>(){{
	            add("sex");
	            add("fuck");
	            add("shit");
	            add("bitch");
	            add("bich");
	            add("sex");
	            add("nigger");
	            add("pussy");
	            
	        }};

	        for(String swearWord : list){
	            if(event.getMessage().toLowerCase().contains(swearWord)) {
	                event.setCancelled(true);
	                
	                System.out.println("user swore");
	                
	    	        event.getPlayer().sendMessage(ChatColor.RED +  "PLEASE DO NOT SWEAR!");
	    	        
	    	        // Each online player with chatmanage.notify is told the sender's name,
	    	        // prefixed by the currently loaded Chat-Prefix.
	    	        for(Player p : Bukkit.getOnlinePlayers()) {
	    	            if (p.hasPermission("chatmanage.notify")) {
	    	            	String serverPrefix = getConfig().getString("Chat-Prefix");
	    	            		p.sendMessage(ChatColor.WHITE + serverPrefix + ChatColor.GREEN + "player " + ChatColor.YELLOW + event.getPlayer().getName() + ChatColor.GREEN + " tried to swear and message was deleted");
	    	            	
	    	            	}
	    	            }

	                // One warning per message is enough
	                break;
	            }
	        }
	    }
	    
	 
	    @Override
	    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	  
	        if(cmd.getName().equalsIgnoreCase("mutechat")) {

	            if(!sender.hasPermission("chatmanage.mutechat")) {
	                sender.sendMessage(this.getConfig().getString("No-Permission-Message"));
	                return true;
	            }
	           
	            	// Each run flips the flag, so running it twice restores chat; the sender gets
	            	// a private confirmation and everyone gets a broadcast naming who did it.
	            	chatEnabled = !chatEnabled;
	                String serverPrefix = this.getConfig().getString("Chat-Prefix");
	                sender.sendMessage(ChatColor.WHITE + "[ChatManage] " + ChatColor.GREEN + (chatEnabled ? "Unmuted the chat" : "Muted the chat"));
	                getServer().broadcastMessage(serverPrefix + ChatColor.GREEN + (chatEnabled ? "The chat has been unmuted by " + sender.getName() : "The chat has been muted by " + sender.getName()));

	            return true;
	        }else 
	        	
	        	if(cmd.getName().equalsIgnoreCase("chatmanage")) {
	            // With no arguments, admins get the version line. With reload, reloadConfig
	            // rereads the file, so the new texts apply to the next message.
	            if(args.length == 0) {
	            	
	            	if(!sender.hasPermission("chatmanage.admin")) {
		                sender.sendMessage(this.getConfig().getString("No-Permission-Message"));
		                return true;
		            }else {
		            	sender.sendMessage(ChatColor.WHITE + "[ChatManage]" + ChatColor.GREEN + " Running version 1.0.0");
		            	return true;
		            }
	            }else if(args.length >=1) {
	            	if(args[0].equalsIgnoreCase("reload")) {
	            		
	            		if(!sender.hasPermission("chatmanage.admin")) {
			                sender.sendMessage(this.getConfig().getString("No-Permission-Message"));
			                return true;
			            }
	            		this.reloadConfig();
	            		sender.sendMessage(ChatColor.WHITE + "[ChatManage]" + ChatColor.GREEN +" Plugin reloaded successfully");
	            		return true;
	            	}
	            }
	           
	        }
			// Other subcommands and command names end here; returning true stops Bukkit from
			// printing the command's usage text.
			return true;
	    }

		
	 
	    }
