/*
 * Holds a message with an int numbered 1 in d (default 6), a list of u_2 numbered 2 in e, an int
 * numbered 31 in f, extension values, and leftover bytes in b. The parsing constructor reads tags
 * until a zero tag or until p returns false for an unmatched one, and freezes the list and sets b
 * even when parsing throws. Bits 1 and 2 of c mark whether d and f were present; a(), f() and the
 * builder's merge all consult them. The nested builder b_2 gathers values through o and creates
 * instances through m; i is the shared default instance and j the parser.
 */
package ke;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 extends re.h_2.d_2<c_2> {
	/**
	 * j creates each instance through the parsing constructor; the builder's p calls it and, on
	 * failure, merges the partial instance carried by the exception.
	 */
	public static re.q_2<c_2> j = new re.b_2() {
		@Override
		public Object a(re.d_2 input, re.f_2 registry) {
			return new c_2(input, registry, null);
		}
	};
	/**
	 * Default instance; the static block gives it d 6, an empty e and f 0, with c left at 0 so no
	 * field counts as present.
	 */
	public static final c_2 i = new c_2();
	/**
	 * Caches the result of d(): -1 not yet checked, 0 false, 1 true.
	 */
	public byte g = -1;
	/**
	 * Caches the result of a(); -1 means not computed yet.
	 */
	public int h = -1;
	/**
	 * Filled from unknownBytes after parsing or from builder.a; a() adds its size and f() writes
	 * it last.
	 */
	public final re.c_2 b;
	public int d;
	public List<u_2> e;
	public int f;
	/**
	 * Presence bits: 1 means d was set, 2 means f was set.
	 */
	public int c;

	static {
		i.d = 6;
		i.e = Collections.emptyList();
		i.f = 0;
	}

	public c_2(re.d_2 input, re.f_2 registry, e.m_2 unused) {
		try {
			this.d = 6;
			this.e = Collections.emptyList();
			boolean done = false;
			this.f = 0;
			re.c_2.b_2 unknownBytes = re.c_2.x();
			re.e_2 unknownOutput = re.e_2.k(unknownBytes, 1);
			// Bit 2 records that e was swapped for a fresh ArrayList, and only then is it wrapped
			// unmodifiable.
			int mutableBits = 0;
			while (!done) {
				try {
					try {
						if (false) {
							throw (re.j_2) null;
						}
						// tags 8, 18 and 248 carry fields 1, 2 and 31; others go to the extension parser
						int tag = input.m();
						if (tag == 0) {
							done = true;
						} else if (tag == 8) {
							this.c |= 1;
							this.d = input.j();
						} else if (tag == 18) {
							// The first field-2 element replaces the shared empty list with an
							// ArrayList; later ones are appended, so three tags of 18 give a list
							// of three.
							if ((mutableBits & 2) != 2) {
								this.e = new ArrayList<>();
								mutableBits |= 2;
							}
							this.e.add(input.f(u_2.m, registry));
						} else if (tag == 248) {
							this.c |= 2;
							this.f = input.j();
						} else if (!p(input, unknownOutput, registry, tag)) {
							done = true;
						}
					} catch (re.j_2 parseException) {
						// The partially filled instance rides on the exception's a field, so the
						// builder can keep what was read before the error.
						parseException.a = this;
						throw parseException;
					} catch (IOException ioException) {
						re.j_2 parseException = new re.j_2(ioException.getMessage());
						parseException.a = this;
						throw parseException;
					}
				} catch (Throwable throwable) {
					// Cleanup runs on failure too: the list is frozen, unknownOutput.j() is called
					// with any IOException ignored, and b is set in finally before rethrowing.
					if ((mutableBits & 2) == 2) {
						this.e = Collections.unmodifiableList(this.e);
					}
					try {
						if (false) {
							throw (IOException) null;
						}
						unknownOutput.j();
					} catch (IOException ignored) {
					} finally {
						this.b = unknownBytes.w();
					}
					a.i();
					throw throwable;
				}
			}
			if ((mutableBits & 2) == 2) {
				this.e = Collections.unmodifiableList(this.e);
			}
			try {
				if (false) {
					throw (IOException) null;
				}
				unknownOutput.j();
			} catch (IOException ignored) {
			} finally {
				this.b = unknownBytes.w();
			}
			a.i();
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * Takes only the builder's a as b; m assigns the field values and presence bits afterwards.
	 */
	public c_2(re.h_2.c_2 builder, e.m_2 unused) {
		super(builder);
		this.b = builder.a;
	}

	/**
	 * Used for the default instance i, with b set to re.c_2.a.
	 */
	public c_2() {
		this.b = re.c_2.a;
	}

	@Override
	public int a() {
		// The result is cached in h and returned unchanged on later calls; for example with only d
		// present it is the size of field 1 plus k() plus b.size().
		int size = this.h;
		if (size != -1) {
			return size;
		}
		int total = (this.c & 1) == 1 ? re.e_2.c(1, this.d) + 0 : 0;
		for (int index = 0; index < this.e.size(); index++) {
			total += re.e_2.e(2, this.e.get(index));
		}
		if ((this.c & 2) == 2) {
			total += re.e_2.c(31, this.f);
		}
		int withExtensions = k() + total;
		int result = this.b.size() + withExtensions;
		this.h = result;
		return result;
	}

	@Override
	public final boolean d() {
		byte initialized = this.g;
		if (initialized == 1) {
			return true;
		}
		if (initialized == 0) {
			return false;
		}
		// True only when every element of e passes its own d() and j() holds; either answer is
		// cached in g, so one failing element stores 0.
		for (int index = 0; index < this.e.size(); index++) {
			if (!this.e.get(index).d()) {
				this.g = 0;
				return false;
			}
		}
		if (j()) {
			this.g = 1;
			return true;
		}
		this.g = 0;
		return false;
	}

	@Override
	public re.o_2.a_2 g() {
		return new c_2.b_2();
	}

	@Override
	public re.o_2.a_2 c() {
		c_2.b_2 builder = new c_2.b_2();
		builder.o(this);
		return builder;
	}

	@Override
	public re.o_2 b() {
		return i;
	}

	@Override
	public void f(re.e_2 output) {
		// a() runs first so h is filled; writing goes field 1, every field-2 element, field 31,
		// then extensionWriter.a(19000, output), then b.
		a();
		re.h_2.d_2<c_2>.a_2 extensionWriter = o();
		if ((this.c & 1) == 1) {
			output.q(1, this.d);
		}
		for (int index = 0; index < this.e.size(); index++) {
			output.s(2, this.e.get(index));
		}
		if ((this.c & 2) == 2) {
			output.q(31, this.f);
		}
		extensionWriter.a(19000, output);
		output.v(this.b);
	}

	// Lets the parsing constructor throw the checked parse exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Builder presence bits in d: 1 for e, 4 for g, while 2 means f is a list this builder owns
	 * and may append to; e starts at 6 like the message.
	 */
	public static final class b_2 extends re.h_2.c_2 {
		public int d;
		public int g;
		public int e = 6;
		public List<u_2> f = Collections.emptyList();

		/**
		 * Copies by building a message from the current state and merging it into a new builder.
		 */
		@Override
		public Object clone() {
			c_2.b_2 builder = new c_2.b_2();
			builder.o(m());
			return builder;
		}

		/**
		 * Builds, then rejects a message whose d() is false by throwing what re.a_2.a_3.i returns.
		 */
		@Override
		public re.o_2 e() {
			c_2 message = m();
			if (!message.d()) {
				throw re.a_2.a_3.i(message);
			}
			return message;
		}

		@Override
		public re.h_2.b_2 j_3() {
			c_2.b_2 builder = new c_2.b_2();
			builder.o(m());
			return builder;
		}

		/**
		 * Builder bit 1 becomes message bit 1 and builder bit 4 becomes message bit 2; for example
		 * builder d of 5 yields message c of 3.
		 */
		public c_2 m() {
			c_2 message = new c_2(this, null);
			int fromBits = this.d;
			int toBits = 1;
			if ((fromBits & 1) != 1) {
				toBits = 0;
			}
			message.d = this.e;
			// Bit 2 is cleared after freezing, so a later merge copies the list instead of
			// appending to the one the built message now shares.
			if ((fromBits & 2) == 2) {
				this.f = Collections.unmodifiableList(this.f);
				this.d &= ~2;
			}
			message.e = this.f;
			if ((fromBits & 4) == 4) {
				toBits |= 2;
			}
			message.f = this.g;
			message.c = toBits;
			return message;
		}

		/**
		 * Merging the default instance changes nothing; present ints overwrite, and lists
		 * concatenate.
		 */
		public c_2.b_2 o(c_2 message) {
			if (message == c_2.i) {
				return this;
			}
			if ((message.c & 1) == 1) {
				int value = message.d;
				this.d |= 1;
				this.e = value;
			}
			if (!message.e.isEmpty()) {
				// An empty builder list adopts the incoming list without copying and clears bit 2
				// since it is not owned; otherwise it copies once into an ArrayList and appends,
				// so [a] merged with [b, c] gives [a, b, c].
				if (this.f.isEmpty()) {
					this.f = message.e;
					this.d &= ~2;
				} else {
					if ((this.d & 2) != 2) {
						this.f = new ArrayList<>(this.f);
						this.d |= 2;
					}
					this.f.addAll(message.e);
				}
			}
			if ((message.c & 2) == 2) {
				int value = message.f;
				this.d |= 4;
				this.g = value;
			}
			l(message);
			// The message's b is combined into the builder's a, which the builder constructor
			// later copies into a new message's b.
			this.a = this.a.e(message.b);
			return this;
		}

		/**
		 * If parsing throws, the partial instance from the exception is merged before rethrowing,
		 * so fields read before the error stay in this builder.
		 */
		public c_2.b_2 p(re.d_2 input, re.f_2 registry) throws re.j_2 {
			c_2 partial = null;
			c_2 parsed;
			try {
				try {
					if (false) {
						throw (re.j_2) null;
					}
					parsed = (c_2) ((re.b_2) c_2.j).a(input, registry);
				} catch (re.j_2 parseException) {
					partial = (c_2) parseException.a;
					throw parseException;
				}
			} catch (Throwable throwable) {
				if (partial != null) {
					o(partial);
				}
				throw throwable;
			}
			if (parsed != null) {
				o(parsed);
			}
			return this;
		}

		/**
		 * These overrides delegate to p or o and return this builder so calls can be chained.
		 */
		@Override
		public re.a_2.a_3 h_4(re.d_2 input, re.f_2 registry) throws re.j_2 {
			p(input, registry);
			return this;
		}

		@Override
		public re.h_2.b_2 k(re.h_2 message) {
			o((c_2) message);
			return this;
		}

		@Override
		public re.o_2.a_2 w(re.d_2 input, re.f_2 registry) throws re.j_2 {
			p(input, registry);
			return this;
		}
	}
}
