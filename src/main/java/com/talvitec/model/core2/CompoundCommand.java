package com.talvitec.model.core2;

/**
 * Several commands run in order as one; undone in reverse order.
 */
public class CompoundCommand implements Command {
	private final Command[] commands;

	public CompoundCommand(Command[] commands) {
		this.commands = commands;
	}

	public void execute() {
		for (Command c : commands)
			c.execute();
	}

	public void undo() {
		for (int i = commands.length - 1; i >= 0; i--)
			commands[i].undo();
	}
}
