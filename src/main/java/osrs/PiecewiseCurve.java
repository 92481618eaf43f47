package osrs;

import net.runelite.mapping.ObfuscatedName;
import net.runelite.mapping.ObfuscatedSignature;

@ObfuscatedName("cr")
public class PiecewiseCurve {

	static ActiveTask sharedBuffer;

	@ObfuscatedName("fb")
	@ObfuscatedSignature(
		signature = "Loj;"
	)
	static ActiveTask activeTask;
	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		signature = "Lbt;"
	)
	ResampleTables tables;
	@ObfuscatedName("ay")
	boolean active;
	@ObfuscatedName("an")
	int[] positions;
	@ObfuscatedName("au")
	int[] values;
	@ObfuscatedName("ax")
	boolean[] used;

	@ObfuscatedSignature(
		signature = "(Lbt;Z[I[I[Z)V"
	)
	PiecewiseCurve(ResampleTables tables, boolean active, int[] positions, int[] values, boolean[] used) {
		this.tables = tables;
		this.active = active;
		this.positions = positions;
		this.values = values;
		this.used = used;
	}

	@ObfuscatedName("ab")
	@ObfuscatedSignature(
		garbageValue = "-1872528002",
		signature = "([FII)V"
	)
	void apply(float[] samples, int sampleCount, int garbage) {
		int count = this.tables.steps.length;
		int range = ResampleTables.stepTable[this.tables.order - 1];
		// Points 0 and 1 are always kept as endpoints, because every later point is predicted from
		// points before it.
		this.used[1] = true;
		this.used[0] = true;

		int i;
		for(i = 2; i < count; ++i) {
			int left = this.tables.findLeft(this.positions, i);
			int right = this.tables.findRight(this.positions, i);
			// The stored value is a coded offset from this prediction. The prediction comes from
			// the left and right points that tables picks for index i.
			int predicted = this.tables.interpolate(this.positions[left], this.values[left], this.positions[right], this.values[right], this.positions[i]);
			int value = this.values[i];
			int highRoom = range - predicted;
			// room is twice the distance to the nearer of 0 and range. Below room, offsets are
			// zigzag coded around the prediction. For example, with predicted 10 and range 100,
			// highRoom is 90 and room is 20. A value of 5 decodes to 10 - 3 = 7, and a value of 6
			// decodes to 10 + 3 = 13.
			int room = (highRoom < predicted ? highRoom : predicted) << 1;
			if(value != 0) {
				// A nonzero offset keeps this point and both of its neighbours, so the segments on
				// either side are rendered.
				this.used[right] = true;
				this.used[left] = true;
				this.used[i] = true;
				if(value >= room) {
					if(highRoom > predicted) {
						value = (value - predicted) + predicted;
					} else {
						value = (predicted - value) + highRoom - 1;
					}
				} else if((value & 1) != 0) {
					value = predicted - (value + 1) / 2;
				} else {
					value = predicted + value / 2;
				}

				this.values[i] = value;
			} else {
				// A zero offset drops the point but stores the prediction, so later points
				// predicted from this index still read a real value.
				this.used[i] = false;
				this.values[i] = predicted;
			}
		}

		// Sorting makes positions ascending. The early return below depends on each segment end
		// being at least as large as the one before it.
		sort(0, count - 1, -1612499108);
		// i is reused here as the level at the start of the current segment, which is value times
		// order.
		i = this.tables.order * this.values[0];
		int start = 0;

		float scale;
		for(int point = 1; point < count; ++point) {
			if(this.used[point]) {
				int end = this.positions[point];
				int level = this.tables.order * this.values[point];
				this.tables.render(start, i, end, level, samples, sampleCount);
				// Once a segment reaches the end of the buffer, every remaining point lies beyond
				// it.
				if(end >= sampleCount) {
					return;
				}

				start = end;
				i = level;
			}
		}

		// Samples after the last used point are scaled by a constant taken from the last level.
		// That level must be a valid index into scaleTable.
		scale = ResampleTables.scaleTable[i];

		for(int sample = start; sample < sampleCount; ++sample) {
			samples[sample] *= scale;
		}

	}

	// Quicksorts the points by position, keeping values and flags in step.
	@ObfuscatedName("an")
	@ObfuscatedSignature(
		garbageValue = "-1612499108",
		signature = "(III)V"
	)
	void sort(int from, int to, int garbage) {
		if(from < to) {
			int[] positions = this.positions;
			int[] values = this.values;
			boolean[] used = this.used;
			// The first element is the pivot. Its slot is left as a hole while smaller positions
			// shift left, and the pivot is written back once the scan is done.
			int pivotPosition = positions[from];
			int pivotValue = values[from];
			boolean pivotUsed = used[from];
			int pivot = from;
			int next = from + 1;

			int position;
			while(true) {
				if(next > to) {
					positions[pivot] = pivotPosition;
					values[pivot] = pivotValue;
					used[pivot] = pivotUsed;
					sort(from, pivot - 1, -1402863510);
					++pivot;
					sort(pivot, to, 745917255);
					break;
				}

				position = positions[next];
				if(position < pivotPosition) {
					positions[pivot] = position;
					values[pivot] = values[next];
					used[pivot] = used[next];
					++pivot;
					// The element that sat in the new hole moves to next. Positions equal to the
					// pivot end up on its right.
					positions[next] = positions[pivot];
					values[next] = values[pivot];
					used[next] = used[pivot];
				}

				++next;
			}
		}

	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		garbageValue = "1",
		signature = "(B)Z"
	)
	boolean isActive(byte garbage) {
		return this.active;
	}

	@ObfuscatedName("ay")
	@ObfuscatedSignature(
		garbageValue = "1",
		signature = "(IIIB)Ldp;"
	)
	static ScriptData lookupScript(int id, int group, int alternate, byte garbage) {
		ScriptData script = SoundThread.loadScript((group << 8) + id, id, 1389668640);
		if(script != null) {
			return script;
		} else {
			script = SoundThread.loadScript(KeyPacker.packKey(alternate, id, (byte)1), id, 1628545654);
			if(script != null) {
				return script;
			} else {
				script = SoundThread.loadScript(id + -512, id, -804215015);
				return script != null ? script : null;
			}
		}
	}

	@ObfuscatedName("jp")
	@ObfuscatedSignature(
		garbageValue = "0",
		signature = "(IIIIZB)V"
	)
	static final void setViewport(int x, int y, int width, int height, boolean draw, byte garbage) {
		if(draw) {
			client.selectTarget(LocalPlayerHolder2.topLevelWorld);
		}

		// Width and height are clamped to at least 1 so the ratio divisions below never divide by
		// zero.
		if(width < 1) {
			width = 1;
		}

		if(height < 1) {
			height = 1;
		}

		// The zoom moves linearly from minZoom to maxZoom as the height goes from 334 to 433. A
		// height of 384 gives zoomStep 50, which lands halfway.
		int zoomStep = height - 334;
		double scale;
		if(zoomStep < 0) {
			scale = (double)client.viewportMinWidth;
		} else if(zoomStep >= 100) {
			scale = (double)client.viewportMinHeight;
		} else {
			scale = (double)((client.viewportMinHeight - client.viewportMinWidth) * zoomStep / 100 + client.viewportMinWidth);
		}

		double ratio = scale * (double)height * 512.0D / ((double)(width * 334));
		double extent;
		int border;
		if(ratio < (double)client.zoomMin) {
			extent = (double)client.zoomMin;
			ratio = extent * (double)width * 334.0D / ((double)(height * 512));
			if(ratio > (double)client.pitchMax) {
				ratio = (double)client.pitchMax;
				extent = ratio * (double)height * 512.0D / ((double)client.zoomMin * 334.0D);
				// border is half of the unused width. A bar of that width goes at each side, and
				// the view shrinks by both bars.
				border = (int)(((double)width - extent) / 2.0D);
				if(draw) {
					AbstractRasterizer.resetRasterizer();
					AbstractRasterizer.drawLineAlpha(x, y, border, height, -16777216);
					AbstractRasterizer.drawLineAlpha(x + width - border, y, border, height, -16777216);
				}

				x += border;
				width -= 2 * border;
			}
		} else if(ratio > (double)client.zoomMax) {
			extent = (double)client.zoomMax * (double)width * 334.0D;
			ratio = extent / ((double)(height * 512));
			if(ratio < (double)client.pitchMin) {
				ratio = (double)client.pitchMin;
				// This is the same letterboxing done vertically: the unused height is split
				// between a top bar and a bottom bar.
				border = (int)(((double)height - extent / (512.0D * ratio)) / 2.0D);
				if(draw) {
					AbstractRasterizer.resetRasterizer();
					AbstractRasterizer.drawLineAlpha(x, y, width, border, -16777216);
					AbstractRasterizer.drawLineAlpha(x, y + height - border, width, border, -16777216);
				}

				y += border;
				height -= 2 * border;
			}
		}

		client.scaledHeight = (int)(ratio * (double)height / 334.0D);
		// The stored size is only overwritten after this check, so the comparison sees the
		// previous size.
		if(width != client.viewWidth || height != client.viewHeight) {
			client.resizeView(width, height);
		}

		client.viewX = x;
		client.viewY = y;
		client.viewWidth = width;
		client.viewHeight = height;
	}

	@ObfuscatedName("ld")
	@ObfuscatedSignature(
		garbageValue = "-1677990224",
		signature = "(Ldy;ZLvs;I)V"
	)
	static final void readNpcs(WorldViewImpl view, boolean extended, PacketBuffer buffer, int garbage) {
		// Each entry needs at least 28 bits. An index of 65535 ends the list early.
		while(buffer.remainingBits(client.connection.packetLength, 967860760) >= 28) {
			int index = buffer.readBits(16, -725322942);
			if(index == 65535) {
				break;
			}

			boolean created = false;
			if(view.npcs[index] == null) {
				view.npcs[index] = new NpcActor();
				view.setNpc(index);
				created = true;
			}

			NpcActor npc = view.npcs[index];
			// Every NPC listed in the packet is appended, whether it already existed or was just
			// created.
			view.npcIndices[view.npcCount++] = index;
			npc.spareCounter = client.cycle;
			int jump = buffer.readBits(1, -725322942);
			// This optional 32-bit field is read and discarded only to keep the bit position in
			// step.
			if(buffer.readBits(1, -725322942) == 1) {
				buffer.readBits(32, -725322942);
			}

			int orientation = client.speedTable[buffer.readBits(3, -725322942)];
			// The orientation read from the packet is only applied to NPCs created by this entry.
			if(created) {
				npc.orientation = orientation;
				npc.desiredOrientation = orientation;
			}

			int dx;
			int dy;
			if(extended) {
				dx = buffer.readBits(8, -725322942);
				// This sign-extends the offset: 8 bits give -128..127 and 5 bits give -16..15. A
				// 5-bit value of 30 becomes -2.
				if(dx > 127) {
					dx -= 256;
				}
			} else {
				dx = buffer.readBits(5, -725322942);
				if(dx > 15) {
					dx -= 32;
				}
			}

			if(extended) {
				dy = buffer.readBits(8, -725322942);
				if(dy > 127) {
					dy -= 256;
				}
			} else {
				dy = buffer.readBits(5, -725322942);
				if(dy > 15) {
					dy -= 32;
				}
			}

			AnimationDef definition = PlayerComparator.loadConfig(buffer.readBits(14, -725322942), 2102736827);
			npc.setComposition(definition);
			npc.composition = definition;
			// A set bit queues this index for a later update pass.
			if(buffer.readBits(1, -725322942) == 1) {
				client.pendingUpdates[client.pendingUpdateCount++] = index;
			}

			EntityUpdater.updateEntity(npc, (byte)1);
			if(npc.turnRate == 0) {
				npc.orientation = 0;
			}

			if(ClientBuild.revision >= 222) {
				npc.setPathPosition(dx + CameraBase.cameraX, dy + CameraOffsets.cameraY, jump == 1, (byte)70);
			} else {
				npc.setPathPosition(dx + LocalPlayerHolder.localPlayer.pathX[0], dy + LocalPlayerHolder.localPlayer.pathY[0], jump == 1, (byte)59);
			}
		}

		// Closes the bit-reading section once the list is finished.
		buffer.endBits(1997688136);
	}

	@ObfuscatedName("nh")
	@ObfuscatedSignature(
		garbageValue = "-652986184",
		signature = "(Ldi;ZI)V"
	)
	static final void closeEvent(ClientEvent event, boolean redraw, int garbage) {
		client.resetEvent(event, redraw);
		// id and key are read before unlink, and both are still needed afterwards.
		int id = event.id;
		int key = (int)event.key;
		event.unlink();
		if(redraw && AssetStore.assetStore != null) {
			AssetStore.assetStore.unloadGroup(id, 279297003);
		}

		for(IntParamValue node = (IntParamValue)ContentType.toBuffer(client.nodeList); node != null; node = (IntParamValue)client.nodeList.nextNode()) {
			// Removes every node whose top 16 key bits equal the event id.
			if(id == (int)((node.key >> 48) & 65535L)) {
				node.unlink();
			}
		}

		Widget2 widget = Widget2.lookup(key);
		if(widget != null) {
			WidgetRedraw.redraw(widget, 65280);
		}

		if(client.pendingSlot != -1) {
			Bounds2.refreshWidgetSlot(client.pendingSlot, 1, -1962568100);
		}

	}

	@ObfuscatedName("ns")
	@ObfuscatedSignature(
		garbageValue = "-1493087987",
		signature = "(II)V"
	)
	static final void applySetting(int setting, int value) {
		// When type is 0, the only effects are clearing requests and refreshing the sounds.
		AbstractRequest.clearRequests(135437287);

		AmbientSound sound;
		for(sound = (AmbientSound)AmbientSound.ambientSounds.peekFirstNode(); sound != null; sound = (AmbientSound)AmbientSound.ambientSounds.advanceCursor()) {
			if(sound.soundDefinition != null) {
				sound.updateSoundDefinition((byte)-92);
			}
		}

		int type = SettingDefinitions.get(setting, -1930219150).settingType;
		if(type != 0) {
			// The value argument is replaced by the stored setting, so the caller's value is never
			// used here.
			value = BitMaskTables.scratchB[setting];
			if(type == 1) {
				// Values outside the listed cases leave the volume unchanged. For type 1 this
				// includes 0.
				if(value == 1) {
					TriangleRasterizer.setBrightness(0.9D);
				}

				if(value == 2) {
					TriangleRasterizer.setBrightness(0.8D);
				}

				if(value == 3) {
					TriangleRasterizer.setBrightness(0.7D);
				}

				if(value == 4) {
					TriangleRasterizer.setBrightness(0.6D);
				}
			}

			if(type == 3) {
				if(value == 0) {
					MusicVolume.setVolume(255, (byte)-61);
				}

				if(value == 1) {
					MusicVolume.setVolume(192, (byte)75);
				}

				if(value == 2) {
					MusicVolume.setVolume(128, (byte)-25);
				}

				if(value == 3) {
					MusicVolume.setVolume(64, (byte)7);
				}

				if(value == 4) {
					MusicVolume.setVolume(0, (byte)46);
				}
			}

			if(type == 4) {
				if(value == 0) {
					SoundOptions.setVolume(127, (byte)33);
				}

				if(value == 1) {
					SoundOptions.setVolume(96, (byte)115);
				}

				if(value == 2) {
					SoundOptions.setVolume(64, (byte)36);
				}

				if(value == 3) {
					SoundOptions.setVolume(32, (byte)13);
				}

				if(value == 4) {
					SoundOptions.setVolume(0, (byte)64);
				}
			}

			if(type == 5) {
				client.fadeEnabled = value == 1;
			}

			if(type == 6) {
				client.qualityLevel = value;
			}

			if(type == 10) {
				if(value == 0) {
					VolumeControl.setSoundVolume(127, (byte)2);
				}

				if(value == 1) {
					VolumeControl.setSoundVolume(96, (byte)2);
				}

				if(value == 2) {
					VolumeControl.setSoundVolume(64, (byte)2);
				}

				if(value == 3) {
					VolumeControl.setSoundVolume(32, (byte)2);
				}

				if(value == 4) {
					VolumeControl.setSoundVolume(0, (byte)2);
				}
			}

			if(type == 17) {
				client.cursorId = value & 65535;
			}

			if(type == 18) {
				// Values that match no mode fall back to MODE_OFF.
				client.screenModeA = (ClientData4)EnumUtil.findById(new ClientData4[]{ClientData4.MODE_OFF, ClientData4.MODE_LOW, ClientData4.MODE_MEDIUM, ClientData4.MODE_HIGH, ClientData4.MODE_MAX}, value, 796611938);
				if(client.screenModeA == null) {
					client.screenModeA = ClientData4.MODE_OFF;
				}
			}

			if(type == 19) {
				if(value == -1) {
					client.focusedSlot = -1;
				} else {
					// -1 is kept as is. Any other value is masked to 0..2047.
					client.focusedSlot = value & 2047;
				}
			}

			if(type == 22) {
				client.screenModeB = (ClientData4)EnumUtil.findById(new ClientData4[]{ClientData4.MODE_OFF, ClientData4.MODE_LOW, ClientData4.MODE_MEDIUM, ClientData4.MODE_HIGH, ClientData4.MODE_MAX}, value, 1563917564);
				if(client.screenModeB == null) {
					client.screenModeB = ClientData4.MODE_OFF;
				}
			}

		}
	}

	@ObfuscatedName("nw")
	@ObfuscatedSignature(
		garbageValue = "14",
		signature = "([Lnq;IB)V"
	)
	static final void animateWidgets(Widget2[] widgets, int parentId, byte garbage) {
		Widget2[] array = widgets;

		for(int i = 0; i < array.length; ++i) {
			Widget2 widget = array[i];
			// Walks only the widgets whose parent is parentId, then recurses into each matching
			// container by its uid.
			if(null != widget && widget.parentId == parentId && (!widget.isDynamic || !ReflectionExecutor.hasFlag(widget, 235732454))) {
				if(widget.type == 0) {
					if(widget.isDynamic || !ReflectionExecutor.hasFlag(widget, 235732454) || widget == WidgetRoot2.widget2) {
						animateWidgets(widgets, widget.uid, (byte)14);
						if(widget.children != null) {
							animateWidgets(widget.children, widget.uid, (byte)14);
						}

						ClientEvent event = (ClientEvent)client.openInterfaces.get(widget.uid);
						if(event != null) {
							AnimationSpawner.spawnAnimation(event.id, -706866440);
						}
					}
				}

				if(widget.type == 6) {
					int value;
					if(widget.seqId != -1 || widget.secondarySeqId != -1) {
						if(HealthBar.usesAlternateSequence(widget, -1574031166)) {
							value = widget.secondarySeqId;
						} else {
							value = widget.seqId;
						}

						if(value != -1) {
							SequenceDefinition sequence = SequenceLoader.load(value, (byte)31);
							if(!sequence.isSkeletal(553559781)) {
								// Each full frame delay that has elapsed advances one frame and
								// redraws. The test is strict, so a timer exactly equal to the
								// delay waits for the next cycle. Past the end, playback steps
								// back by frameLoopStart, or restarts at 0 if that lands out of
								// range.
								for(widget.frameTimer += client.cycleDelta; widget.frameTimer > sequence.frameLengths[widget.frameIndex]; WidgetRedraw.redraw(widget, 65280)) {
									widget.frameTimer -= sequence.frameLengths[widget.frameIndex];
									++widget.frameIndex;
									if(widget.frameIndex >= sequence.frames.length) {
										widget.frameIndex -= sequence.frameStep;
										if(widget.frameIndex < 0 || widget.frameIndex >= sequence.frames.length) {
											widget.frameIndex = 0;
										}
									}
								}
							} else {
								widget.frameIndex += client.cycleDelta;
								int frameCount = sequence.getFrameCount(-1401207172);
								if(widget.frameIndex >= frameCount) {
									widget.frameIndex -= sequence.frameStep;
									if(widget.frameIndex < 0 || widget.frameIndex >= frameCount) {
										widget.frameIndex = 0;
									}
								}

								WidgetRedraw.redraw(widget, 65280);
							}
						}
					}

					if(widget.rotation != 0 && !widget.isDynamic) {
						// The high 16 bits hold the x speed. The shift pair sign-extends the low
						// 16 bits into the y speed. For example, 0x0002FFFF gives x 2 and y -1.
						value = widget.rotation >> 16;
						int rotationY = widget.rotation << 16 >> 16;
						int deltaX = client.cycleDelta * value;
						int deltaY = client.cycleDelta * rotationY;
						// In Java + binds tighter than &, so the sum wraps into 0..2047.
						widget.angleX = deltaX + widget.angleX & 2047;
						widget.angleY = deltaY + widget.angleY & 2047;
						WidgetRedraw.redraw(widget, 65280);
					}
				}
			}
		}

	}
}
