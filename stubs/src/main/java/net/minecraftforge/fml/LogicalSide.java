// Stand-in for Forge's LogicalSide: client logic or (integrated) server logic.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
